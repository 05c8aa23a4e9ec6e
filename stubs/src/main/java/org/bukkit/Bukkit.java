// Stand-in for the Bukkit API (see README.md): written from what the MobProb plugins call, not the real API.
package org.bukkit;

public final class Bukkit {

	private static Server server;

	private Bukkit() {}

	/** Set by the server that loads the plugins. */
	public static void setServer(Server running) {
		// Replaces any earlier server; Bukkit's setServer throws on a second call.
		server = running;
	}

	/** The running server's world of that name, or null. */
	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
