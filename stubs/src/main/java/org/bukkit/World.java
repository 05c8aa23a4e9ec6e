// Stand-in for the Bukkit API (see README.md): written from what the MobProb plugins call, not the real API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {

	private final String name;
	private final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The creatures now in this world; the server adds each one that spawned. */
	public List<Entity> getEntities() {
		// Hands out the live list; Bukkit's getEntities returns a new list each call.
		return entities;
	}
}
