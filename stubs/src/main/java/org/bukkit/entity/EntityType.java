// Stand-in for the Bukkit API (see README.md): written from what the MobProb plugins call, not the real API.
package org.bukkit.entity;

/** The creatures the plugins name, and SQUID, which they don't. */
public enum EntityType {
	ZOMBIE, SKELETON, SPIDER, CREEPER, ENDERMAN, WOLF, CHICKEN, PIG, COW, SHEEP, SLIME, SNOWMAN, SQUID
}
