// Stand-in for the Bukkit API (see README.md): written from what the MobProb plugins call, not the real API.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods the plugin manager calls. */
public interface Listener {
}
