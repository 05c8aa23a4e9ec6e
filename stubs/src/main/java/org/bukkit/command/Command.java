// Stand-in for the Bukkit API (see README.md): written from what the MobProb plugins call, not the real API.
package org.bukkit.command;

/** A command that a plugin.yml declares. */
public class Command {

	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
