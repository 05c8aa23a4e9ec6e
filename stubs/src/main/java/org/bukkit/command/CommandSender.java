// Stand-in for the Bukkit API (see README.md): written from what the MobProb plugins call, not the real API.
package org.bukkit.command;

/** Whoever typed a command: the console, or a test. */
public interface CommandSender {

	void sendMessage(String message);
}
