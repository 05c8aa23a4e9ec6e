// Stand-in for the Bukkit API (see README.md): written from what the MobProb plugins call, not the real API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/** A plugin's main class; the server creates it, calls init, then onEnable. */
public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	/** Called by the server that loads the plugin, before onEnable. */
	public final void init(Server server, String name, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.logger = Logger.getLogger(name);
	}

	public void onEnable() {}

	public void onDisable() {}

	/** Returning false makes the server show the command's usage. */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	/** Named after the plugin, so each console line shows whose it is. */
	public Logger getLogger() {
		return logger;
	}

	/** Read from the data folder's config.yml at the first call, then kept until reloadConfig(). */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			// Takes no defaults from the jar's config.yml, unlike Bukkit, so a key missing from
			// the file reads as 0 or null here.
			config = FileConfiguration.load(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Copies the config.yml packed in the plugin's jar to the data folder, only when none is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		try (InputStream packed = getClass().getResourceAsStream("/config.yml")) {
			Files.createDirectories(dataFolder.toPath());
			Files.copy(packed, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
