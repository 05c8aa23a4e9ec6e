// Stand-in for the Bukkit API (see README.md): written from what the MobProb plugins call, not the real API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Entity {

	private final EntityType type;
	private final Location location;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	/** The other creatures of this one's world inside the box of these half-sizes around it. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<>();
		for (Entity other : location.getWorld().getEntities()) {
			Location at = other.getLocation();
			// Compares positions only, where Bukkit grows the creature's bounding box by these
			// half-sizes and keeps others whose boxes touch it.
			if (other != this && Math.abs(at.getX() - location.getX()) <= x
					&& Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
				nearby.add(other);
			}
		}
		return nearby;
	}
}
