package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the plugin versions' tests share: a run folder, the stand-in server loading the module's plugin
 * from target/classes as it loads a jar, the plugin's log lines, spawns and console commands.
 */
public abstract class PluginHarness {

	@TempDir
	protected File dir;
	protected ConsoleServer server;
	protected final List<String> log = new ArrayList<>();
	private final Logger logger = Logger.getLogger("MobProb");
	private final Handler recorder = new Handler() {
		public void publish(LogRecord record) {
			log.add(record.getLevel() + " " + record.getMessage());
		}

		public void flush() {}

		public void close() {}
	};

	@BeforeEach
	void recordLog() {
		logger.addHandler(recorder);
	}

	@AfterEach
	void stopRecording() {
		logger.removeHandler(recorder);
	}

	protected File configFile() {
		return new File(dir, "plugins/MobProb/config.yml");
	}

	protected void writeConfig(String config) throws Exception {
		configFile().getParentFile().mkdirs();
		Files.writeString(configFile().toPath(), config);
	}

	/** Starts the server with the plugin on this config, or on none, so that the packed default is written. */
	protected void start(String config) throws Exception {
		if (config != null) {
			writeConfig(config);
		}
		server = new ConsoleServer(dir);
		server.load(new File("target/classes"));
	}

	protected boolean spawns(EntityType type, double x, double z) {
		return server.spawn("world", type, x, 64, z);
	}

	/** What the sender is told when it types this line. */
	protected String command(String line) {
		List<String> messages = new ArrayList<>();
		assertTrue(server.dispatch(messages::add, line));
		return String.join("\n", messages);
	}

	protected void assertTheDefaultConfigWasWritten() throws Exception {
		assertEquals(Files.readString(new File("target/classes/config.yml").toPath()), Files.readString(configFile().toPath()));
	}
}
