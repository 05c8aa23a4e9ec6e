/*
 * Decides on each creature spawn whether to cancel it, using the distance to the nearest
 * configured centre and how crowded the area is. It takes the four squared bands of the spawning
 * type from MobProb's static fields, measures the squared X-Z distance to the nearest of the first
 * numberOfCentres centres, and then tests the bands from the inside out. Types with no branch, and
 * types whose range3 is 0, spawn untouched, while snow golems are always cancelled.
 */
package com.yahoo.domthirl;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class MobProbListener implements Listener {
    
    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent event) {

        // get the type of the mob
        
        EntityType entityType = event.getEntityType();
        
        // With these zeros, a type that matches no branch below fails the range3 test and is left
        // alone.
        double range4 = 0;
        double range3 = 0;
        double range2 = 0;
        double range1 = 0;
        
        // Ranges for this mob type
        
        if(entityType == EntityType.ZOMBIE) { 
        	range4 = MobProb.zombieRange4;
        	range3 = MobProb.zombieRange3;
        	range2 = MobProb.zombieRange2;
        	range1 = MobProb.zombieRange1;
        }
        
        else if(entityType == EntityType.SKELETON) { 
        	range4 = MobProb.skeletonRange4;
        	range3 = MobProb.skeletonRange3;
        	range2 = MobProb.skeletonRange2;
        	range1 = MobProb.skeletonRange1;
        }
        
        else if(entityType == EntityType.CREEPER) { 
        	range4 = MobProb.creeperRange4;
        	range3 = MobProb.creeperRange3;
        	range2 = MobProb.creeperRange2;
        	range1 = MobProb.creeperRange1;
        }
        
        else if(entityType == EntityType.SPIDER) { 
        	range4 = MobProb.spiderRange4;
        	range3 = MobProb.spiderRange3;
        	range2 = MobProb.spiderRange2;
        	range1 = MobProb.spiderRange1;
        }
        
        else if(entityType == EntityType.ENDERMAN) { 
        	range4 = MobProb.endermanRange4;
        	range3 = MobProb.endermanRange3;
        	range2 = MobProb.endermanRange2;
        	range1 = MobProb.endermanRange1;
        }
        
        else if(entityType == EntityType.WOLF) { 
        	range4 = MobProb.wolfRange4;
        	range3 = MobProb.wolfRange3;
        	range2 = MobProb.wolfRange2;
        	range1 = MobProb.wolfRange1;
        }
        
        else if(entityType == EntityType.CHICKEN) { 
        	range4 = MobProb.chickenRange4;
        	range3 = MobProb.chickenRange3;
        	range2 = MobProb.chickenRange2;
        	range1 = MobProb.chickenRange1;
        }
        
        else if(entityType == EntityType.PIG) { 
        	range4 = MobProb.pigRange4;
        	range3 = MobProb.pigRange3;
        	range2 = MobProb.pigRange2;
        	range1 = MobProb.pigRange1;
        }
        
        else if(entityType == EntityType.COW) { 
        	range4 = MobProb.cowRange4;
        	range3 = MobProb.cowRange3;
        	range2 = MobProb.cowRange2;
        	range1 = MobProb.cowRange1;
        }
        
        else if(entityType == EntityType.SHEEP) { 
        	range4 = MobProb.sheepRange4;
        	range3 = MobProb.sheepRange3;
        	range2 = MobProb.sheepRange2;
        	range1 = MobProb.sheepRange1;
        }
        
        else if(entityType == EntityType.SLIME) { 
        	range4 = MobProb.slimeRange4;
        	range3 = MobProb.slimeRange3;
        	range2 = MobProb.slimeRange2;
        	range1 = MobProb.slimeRange1;
        }
        
        else if(entityType == EntityType.SNOWMAN) {
        	event.setCancelled(true);
        	return;
        }
        
        // range3 switches the whole check on or off for a type. A configured 0 stays 0 after
        // squaring and turns off every distance rule, while any radius of 1 or more squares to at
        // least 1.
        if(range3 > 0.1) {
        
        	// Only X and Z count, so height plays no part. Centre 0 is the first candidate, so at
        	// least one centre is always measured.
        	double squaredDistance = Math.pow(event.getLocation().getX() - MobProb.centres[0][0], 2) + Math.pow(event.getLocation().getZ() - MobProb.centres[1][0], 2);
        	double tempsquaredDistance;
        	
        	if(MobProb.numberOfCentres > 1) {
            	
            	// Example: with centres (0,0) and (300,0) and a spawn at x 250, z 40, centre 0
            	// gives 62500+1600 = 64100 and centre 1 gives 2500+1600 = 4100, so 4100 is kept.
            	for(int i = 1; i < MobProb.numberOfCentres; i++) {
            		tempsquaredDistance = Math.pow(event.getLocation().getX() - MobProb.centres[0][i], 2) + Math.pow(event.getLocation().getZ() - MobProb.centres[1][i], 2);
            		if(tempsquaredDistance < squaredDistance) squaredDistance = tempsquaredDistance;
            	}
        		
        	}
            
        	// If the distance is inside the first range, do not spawn
        	
        	if(squaredDistance <= range1) {
        		// Inside or on the range1 circle the spawn is cancelled whatever the crowd. With
        		// range1 set to 0, only a spawn exactly on a centre is caught.
        		event.setCancelled(true);
        		return;
        	}
        	
        	// If distance is greater than range4 and range4 is greater than 0, do not spawn
        	
        	if((range4 > 0.1) && (squaredDistance >= range4)) {
        		// Beyond range4 spawns are cancelled only when range4 is set. With range4 at 0
        		// there is no outer limit, and anything past range3 spawns freely.
        		event.setCancelled(true);
        		return;
        	}
        	
        	else if(squaredDistance <= range2) {
        		
        		// Get nearby entities and count them (within 50 blocks)
            
        		List<Entity> mobs = event.getEntity().getNearbyEntities(50, 50, 50);
        		// The box reaches 50 blocks each way from the new entity and counts entities of
        		// every kind. An empty box lets the spawn go ahead.
        		if(mobs.size() == 0) return;
        		
        		// If it's a lot, cancel spawn
        		
        		if(mobs.size() > 15) {
        			// More than 15 entities of any kind in the box cancels the spawn.
        			event.setCancelled(true);
        			return;
        		}
            
        		// If there aren't that many, cancel if one of this type is already nearby
        		
        		if (mobs.size() <= 15) {
                	
        			// With 1 to 15 entities nearby, one entity of the same type is enough to
        			// cancel. In this band a mob does not appear within 50 blocks of its own kind.
        			for (Entity e : mobs) {
        				if (e.getType().equals(event.getEntityType())) {
        					event.setCancelled(true);
        					return;
        				}
        			}
        		}
        	
        	}
        
        	else if(squaredDistance <= range3) {
        	
        		// Get nearby entities and count them (within 25 blocks)
        	
        		List<Entity> mobs = event.getEntity().getNearbyEntities(25, 25, 25);
        		// Between range2 and range3 the box shrinks to 25 blocks and the crowd limit rises
        		// to 20. For example, a spawn 120 blocks from a centre, with zombie range2 100 and
        		// range3 200, lands here because 14400 lies between 10000 and 40000.
        		if(mobs.size() == 0) return;
            
        		// If it's a lot, cancel spawn
            
        		if(mobs.size() > 20) {
        			event.setCancelled(true);
        			return;
        		}
        	
        		// If there aren't that many, cancel if one of this type is already nearby
        	
                if (mobs.size() <= 20) {
                	
                	// Same-type rule as the inner band. A spawn farther out than range3 but short
                	// of range4 matches no branch and goes ahead.
                	for (Entity e : mobs) {
                		if (e.getType().equals(event.getEntityType())) {
                			event.setCancelled(true);
                			return;
                		}
                	}
                }
        	
        	}
        	
        }
        
}
}
