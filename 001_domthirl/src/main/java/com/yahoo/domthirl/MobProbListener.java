package com.yahoo.domthirl;

import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Cancels creature spawns in one world based on bubbles, the distance to the nearest centre, and
 * how crowded the spawn point is. It applies to every spawn reason this event reports.
 */
public class MobProbListener implements Listener {
	
	private World world;
	
	public MobProbListener(World worldToProtect) {
		world = worldToProtect;
	}
	
	@EventHandler
	public void onCreatureSpawn(CreatureSpawnEvent event) {
		// Spawns in other worlds, or any spawn when the world was not found, are left untouched.
		if (world != null && world.equals(event.getLocation().getWorld())) {
			EntityType entityType = event.getEntityType();
			double[][] ranges = new double[0][0];
			
			// Determine which ranges to use for this mob.
			if (entityType == EntityType.ZOMBIE) {
				ranges = MobProb.zombieRanges;
			} else if (entityType == EntityType.SKELETON) {
				ranges = MobProb.skeletonRanges;
			} else if (entityType == EntityType.CREEPER) {
				ranges = MobProb.creeperRanges;
			} else if (entityType == EntityType.SPIDER) {
				ranges = MobProb.spiderRanges;
			} else if (entityType == EntityType.ENDERMAN) {
				ranges = MobProb.endermanRanges;
			} else if (entityType == EntityType.WOLF) {
				ranges = MobProb.wolfRanges;
			} else if (entityType == EntityType.CHICKEN) {
				ranges = MobProb.chickenRanges;
			} else if (entityType == EntityType.PIG) {
				ranges = MobProb.pigRanges;
			} else if (entityType == EntityType.COW) {
				ranges = MobProb.cowRanges;
			} else if (entityType == EntityType.SHEEP) {
				ranges = MobProb.sheepRanges;
			} else if (entityType == EntityType.SLIME) {
				ranges = MobProb.slimeRanges;
			} else if (entityType == EntityType.SNOWMAN) {
				// Snow golem spawns in this world are always cancelled.
				event.setCancelled(true);
				return;
			} else {
				ranges = new double[0][0];
			}
			
			// Types with no range table are not affected by this plugin.
			if (ranges.length == 0) {
				// Mob not supported by this plugin
				return;
			}
			
			// Bubbles are checked before ranges, so a bubble overrides every range rule, including
			// the min and max ranges.
			if (MobProb.numberOfBubbles > 0) {
				// Bubbles are defined in the config. Find out which one we're in.
				short bubble = 0;
				double distanceSquared = Math.pow(event.getLocation().getX() - MobProb.bubbles[0][0], 2)
					+ Math.pow(event.getLocation().getZ() - MobProb.bubbles[1][0], 2);
				double newDistanceSquared;
				
				for (short i = 1; i < MobProb.numberOfBubbles; i++) {
					// Get the distance from each bubble, looking for the closest bubble (since there's not much
					// point looking for an 'enclosing' bubble, if there's more than one of them overlapping, chances
					// are both bubbles have the same type).
					newDistanceSquared = Math.pow(event.getLocation().getX() - MobProb.bubbles[0][i], 2)
						+ Math.pow(event.getLocation().getZ() - MobProb.bubbles[1][i], 2);
					// A strict comparison, so on equal distances the lower-numbered bubble wins.
					// Only the nearest bubble's radius is tested afterwards. A point inside a
					// large bubble but nearer to a small bubble's centre counts as outside both.
					if (newDistanceSquared < distanceSquared) {
						bubble = i;
						distanceSquared = newDistanceSquared;
					}
				}
				
				// Now we have a distanceSquared from the closest bubble, and we can check if the mob is in the
				// bubble.
				if (distanceSquared <= MobProb.bubbles[2][bubble]) {
					// We're in a bubble. So it's either a zero-bubble and we cancel any spawning, or it's a thick
					// bubble, and the plugin does nothing, so its range rules are not applied.
					if (MobProb.bubbles[3][bubble] == 0){
						event.setCancelled(true);
						return;
					}
					// If the bubble type is 'thick', we return and regular spawning applies.
					return;
				}
			}
			
			// Ranges come from integers squared, so these values are either 0 or at least 1. Below
			// 0.01 therefore means both were configured as 0.
			if (ranges[0][0] < 0.01 && ranges[0][ranges[0].length - 1] < 0.01) {
				// This is not an issue, but rather an optimisation. If the min and max ranges are zero, then
				// we're not cancelling this sort of mob. If the mob also happens not to be in a bubble, from
				// the above, then this break will happen here.
				return;
			}
			
			// With no centres there is no distance to measure, so range rules are skipped
			// entirely.
			if (MobProb.numberOfCentres == 0) {
				// No centres are defined, so there is nothing to measure the ranges from.
				return;
			}
			
			// If we reach this point, this is a supported mob, and we're in a non-bubble. All we need to do now
			// is check if we're in the relevant range. First we find the closest centre to this spawn location
			double distanceSquared = Math.pow(event.getLocation().getX() - MobProb.centres[0][0], 2)
				+ Math.pow(event.getLocation().getZ() - MobProb.centres[1][0], 2);
			double newDistanceSquared;

			if (MobProb.numberOfCentres > 1) {
				for (int i = 1; i < MobProb.numberOfCentres; i++) {
					newDistanceSquared = Math.pow(event.getLocation().getX() - MobProb.centres[0][i], 2)
						+ Math.pow(event.getLocation().getZ() - MobProb.centres[1][i], 2);
					if (newDistanceSquared < distanceSquared) {
						distanceSquared = newDistanceSquared;
					}
				}
				// Now we have the distanceSquared from the closest centre, to the location of this spawn event.
			}

			// Both bounds are inclusive. With minRange 100 (stored as 10000), a spawn exactly 100
			// blocks from the nearest centre is cancelled. A max of 0 turns off the outer limit.
			if (distanceSquared <= ranges[0][0]
					|| (ranges[0][ranges[0].length - 1] > 0.1 && distanceSquared >= ranges[0][ranges[0].length - 1])) {
				// We're in a no-spawn area. Cancel any natural spawning of this mob. Also check if the max range is
				// not zero, since if that's the case, there's no reason for a max range check.
				event.setCancelled(true);
				return;
			} else {
				// Loop through higher ranges, and determine whether the mob count in that range is above
				// the necessary threshold.
				List<Entity> nearbyEntities;
				// The first intermediate range whose squared limit reaches the spawn distance
				// decides, so ranges should be listed in ascending order. A spawn beyond every
				// intermediate range but inside the max is allowed.
				for (int i = 1; i < ranges[0].length - 1; i++) {
					if (distanceSquared <= ranges[0][i]) {
						// The density is used as the half-size of the search box on each axis. A
						// density of 16 searches a box extending 16 blocks from the mob in x, y
						// and z.
						nearbyEntities = event.getEntity().getNearbyEntities(ranges[1][i], ranges[1][i], ranges[1][i]);
						
						// Every entity type in the box counts, not just mobs of this type.
						if (nearbyEntities.size() == 0) {
							return; // clearly there's not too many, there's none here.
						} else if (nearbyEntities.size() <= 15) {
							// Up to 15 entities nearby: cancel only if one of them is the same type as this mob.
							for (Entity e : nearbyEntities) {
								// Any single entity of the same type within the box cancels the
								// spawn.
								if (e.getType().equals(event.getEntityType())) {
									// Cancel!
									event.setCancelled(true);
									return;
								}
							}
							return;
						} else { // There's more than 15 entities within the limit distance. Just cancel now.
							// More than 15 entities of any type cancels the spawn, whatever they
							// are.
							event.setCancelled(true);
							return;
						}
					}
				}
			}
			// Not within any range, so the spawn goes ahead.
		} else {
			// The spawn happened in a non-protected world.
			return;
		}
	}
	
}
