// Stand-in for the Bukkit API (see README.md): written from what the MobProb plugins call, not the real API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A YAML file's values, read by dotted paths such as "ranges.zombie.range0density". */
public class FileConfiguration {

	private final Object root;

	private FileConfiguration(Object root) {
		this.root = root;
	}

	/** Reads the file; a missing file gives a configuration with no keys. */
	public static FileConfiguration load(File file) throws IOException {
		if (!file.exists()) {
			// A missing file gives no keys silently; Bukkit's YamlConfiguration.loadConfiguration
			// logs the failure at SEVERE before returning an empty configuration.
			return new FileConfiguration(null);
		}
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			return new FileConfiguration(new Yaml().load(reader));
		}
	}

	private Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	/** The number at the path, or 0 when it is missing or not a number. */
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** The value at the path as text, or null when it is missing. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
}
