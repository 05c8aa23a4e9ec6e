// Stand-in for a Minecraft server (see README.md), not the real one: a console that loads Bukkit plugin
// jars, dispatches their commands and causes creature spawns. It holds no game: worlds are lists of creatures.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server {

	private record PluginCommand(JavaPlugin plugin, Command command, String usage) {}

	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	/** A server run in this folder, with the worlds "world" and "world_nether". */
	public ConsoleServer(File folder) {
		this.folder = folder;
		for (String name : new String[] {"world", "world_nether"}) {
			worlds.put(name, new World(name));
		}
		Bukkit.setServer(this);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** Loads a plugin jar or classes folder by its plugin.yml, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File jarOrClasses) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jarOrClasses.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		// Only the command names are registered, unlike a Bukkit server, which also takes each
		// command's aliases and permission from plugin.yml.
		declared.forEach((command, values) -> commands.put(command.toLowerCase(),
				new PluginCommand(plugin, new Command(command), String.valueOf(values.get("usage")))));
		plugins.add(plugin);
		// Enables at once; a Bukkit server loads every plugin first and enables them afterwards in
		// dependency order.
		plugin.onEnable();
		return plugin;
	}

	/**
	 * Runs a command line that a plugin.yml declares, in any case; when the plugin returns false, the
	 * sender gets the command's usage. Returns false when no plugin declares the command.
	 */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			return false;
		}
		if (!command.plugin().onCommand(sender, command.command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			// Sends the usage as one message, and the text null when plugin.yml gives none; Bukkit
			// sends it line by line and sends nothing for an empty usage.
			sender.sendMessage(command.usage().replace("<command>", words[0]));
		}
		return true;
	}

	/** A creature of this type appears here unless a listener cancels it; returns whether it spawned. */
	public boolean spawn(String worldName, EntityType type, double x, double y, double z) {
		World world = getWorld(worldName);
		if (world == null) {
			throw new IllegalArgumentException("no world named " + worldName);
		}
		Entity creature = new Entity(type, new Location(world, x, y, z));
		CreatureSpawnEvent event = new CreatureSpawnEvent(creature);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			world.getEntities().add(creature);
		}
		return !event.isCancelled();
	}

	/** Started in the run folder: loads plugins/*.jar, then reads console lines until "stop" or the end of input. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
		ConsoleServer server = new ConsoleServer(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		CommandSender console = System.out::println;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equalsIgnoreCase("stop");) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equalsIgnoreCase("spawn")) {
				try {
					EntityType type = EntityType.valueOf(words[2].toUpperCase());
					boolean spawned = server.spawn(words[1], type, Double.parseDouble(words[3]),
							Double.parseDouble(words[4]), Double.parseDouble(words[5]));
					System.out.println(type + (spawned ? " spawned" : " cancelled") + " in " + words[1] + " at "
							+ words[3] + " " + words[4] + " " + words[5]);
				} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
					System.out.println("Usage: spawn <world> <TYPE> <x> <y> <z> (" + e.getMessage() + ")");
				}
			} else if (!line.isBlank() && !server.dispatch(console, line)) {
				System.out.println("Unknown command. Type a plugin's command, spawn <world> <TYPE> <x> <y> <z>, or stop.");
			}
		}
		for (JavaPlugin plugin : server.plugins) {
			plugin.onDisable();
		}
	}
}
