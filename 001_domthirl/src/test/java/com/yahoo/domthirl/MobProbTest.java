/*
 * Drives the MobProb plugin through ConsoleServer: each test writes a config.yml or none, enables
 * the plugin, then spawns creatures in "world" and types console commands. It checks which spawns
 * go through, what the commands reply and what the plugin logs. Spawns that go through stay in the
 * world as neighbours for later ones, and start builds a new server with empty worlds.
 */
package com.yahoo.domthirl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

import standin.PluginHarness;

/** Runs the plugin in the stand-in server, as a server owner does: its config, spawns and console commands. */
class MobProbTest extends PluginHarness {

	/**
	 * One centre at the origin: zombies are cancelled within 10 and from 100 out, range0 50 brings
	 * a density of 5, and pig's zero ranges let pigs spawn anywhere.
	 */
	private static final String CONFIG = """
			configVersion: 21
			world: world
			centres:
			  centre0: {x: 0, z: 0}
			ranges:
			  zombie: {minRange: 10, maxRange: 100, range0: 50, range0density: 5}
			  pig: {minRange: 0, maxRange: 0}
			""";

	@Test
	void enableWritesTheDefaultConfigAndRegistersTheListener() throws Exception {
		start(null);

		assertTheDefaultConfigWasWritten();
		assertTrue(log.contains("INFO Done. Enabled for world: world"), log.toString());
		assertFalse(log.stream().anyMatch(line -> line.startsWith("WARNING")), log.toString());
		// The packed default config cancels a zombie at the origin, so this cancelled spawn shows
		// the listener is registered.
		assertFalse(spawns(EntityType.ZOMBIE, 0, 0));
	}

	@Test
	void outdatedConfigWarnsAndStillLoads() throws Exception {
		start(CONFIG.replace("configVersion: 21", "configVersion: 20"));

		assertTrue(log.contains("WARNING # config.yml is outdated. The plugin has been loaded but may not work properly."), log.toString());
		assertFalse(spawns(EntityType.ZOMBIE, 0, 0));
	}

	@Test
	void unknownWorldWarnsAndLeavesSpawnsAlone() throws Exception {
		start(CONFIG.replace("world: world", "world: nowhere"));

		assertTrue(log.stream().anyMatch(line -> line.startsWith("WARNING World specified in config not found.")), log.toString());
		// The origin is inside minRange 10, so the zombie spawning there shows that no rule runs
		// when the world is missing.
		assertTrue(spawns(EntityType.ZOMBIE, 0, 0));
	}

	@Test
	void snowGolemsAreCancelledWhileOtherWorldsUnsupportedTypesAndZeroRangesAreLeftAlone() throws Exception {
		start(CONFIG);

		assertFalse(spawns(EntityType.SNOWMAN, 500, 500));
		assertTrue(spawns(EntityType.SQUID, 0, 0));
		assertTrue(spawns(EntityType.PIG, 0, 0));
		assertTrue(server.spawn("world_nether", EntityType.ZOMBIE, 0, 64, 0));
	}

	@Test
	void theNearestBubbleDecidesBeforeAnyRange() throws Exception {
		start(CONFIG + """
				bubbles:
				  bubble0: {x: 0, z: 0, radius: 5, type: thick}
				  bubble1: {x: 70, z: 0, radius: 5, type: zero}
				""");

		assertTrue(spawns(EntityType.ZOMBIE, 0, 3), "a thick bubble leaves spawns alone, even inside minRange");
		assertFalse(spawns(EntityType.ZOMBIE, 72, 0), "a zero bubble cancels, even where the ranges allow");
		// (8, 0) is 8 from bubble0, past its radius 5, yet inside minRange 10.
		assertFalse(spawns(EntityType.ZOMBIE, 8, 0), "outside the nearest bubble the ranges apply");
	}

	@Test
	void minAndMaxRangesCancelAtTheirLimitsAndNoCentresLeaveSpawnsAlone() throws Exception {
		start(CONFIG);

		// Exactly 10 and exactly 100 both cancel, so each limit counts as reached.
		assertFalse(spawns(EntityType.ZOMBIE, 10, 0));
		assertFalse(spawns(EntityType.ZOMBIE, 0, 100));
		assertTrue(spawns(EntityType.ZOMBIE, 70, 0), "beyond every intermediate range, inside the max");

		start(CONFIG.replace("centre0", "centreA"));
		assertTrue(spawns(EntityType.ZOMBIE, 0, 0));
	}

	@Test
	void aDensityRangeCancelsNearTheSameTypeOrInACrowd() throws Exception {
		start(CONFIG);

		assertTrue(spawns(EntityType.ZOMBIE, 30, 0), "none near");
		// (30, 5) is 30 from the centre, inside range0 50, and 5 from the zombie at (30, 0). The
		// cancelled zombie never joins the world, so (30, 6) only meets the one at (30, 0).
		assertFalse(spawns(EntityType.ZOMBIE, 30, 5), "a zombie within the density");
		assertTrue(spawns(EntityType.ZOMBIE, 30, 6), "the nearest zombie is beyond the density");
		// 15 pigs land at (20, 20) and, with the extra one, 16 at (-20, -20); the piles are about
		// 57 apart, so each zombie below meets one pile only.
		for (int i = 0; i < 15; i++) {
			spawns(EntityType.PIG, 20, 20);
			spawns(EntityType.PIG, -20, -20);
		}
		spawns(EntityType.PIG, -20, -20);
		assertTrue(spawns(EntityType.ZOMBIE, 20, 20), "15 of another type");
		assertFalse(spawns(EntityType.ZOMBIE, -20, -20), "16 of another type");
	}

	@Test
	void reloadReadsTheConfigAgainAndKeepsTheWorld() throws Exception {
		start(CONFIG);
		assertTrue(spawns(EntityType.ZOMBIE, 15, 0));
		writeConfig(CONFIG.replace("minRange: 10", "minRange: 20").replace("world: world", "world: world_nether"));

		assertEquals("MobProb config reloaded.", command("mobprob reload"));
		// (0, 15) is inside the new minRange 20 but not the old 10, and the zombie is still
		// checked in world, not in the reloaded world_nether.
		assertFalse(spawns(EntityType.ZOMBIE, 0, 15), "the new minRange, in the world chosen at enable");

		configFile().delete();
		assertEquals("MobProb config reloaded.", command("MobProb Reload"));
		assertTrue(configFile().exists());
	}

	@Test
	void reloadOfAnOutdatedConfigAndOtherUsesOfTheCommand() throws Exception {
		start(CONFIG);
		writeConfig(CONFIG.replace("configVersion: 21", ""));

		// With the configVersion line gone the config counts as outdated, and reload answers with
		// this warning instead.
		assertEquals("MobProb config appears to be outdated. Check the server log for more info.", command("mobprob reload"));
		assertTrue(log.contains("WARNING # config.yml is outdated. The plugin has been loaded but may not work properly."), log.toString());
		assertEquals("/mobprob reload", command("mobprob"));
		assertEquals("/MobProb reload", command("MobProb list"));
	}
}
