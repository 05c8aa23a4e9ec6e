/*
 * Drives the earlier MobProb plugin through ConsoleServer with a config.yml of numbered centres
 * and four ranges per type. It checks which spawns in "world" and "world_nether" go through and
 * what the reload command answers. Spawns that go through stay as neighbours for later ones in the
 * same test.
 */
package com.yahoo.domthirl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.PluginHarness;

/** Runs the earlier plugin version in the stand-in server: its config, spawns and console commands. */
class MobProbTest extends PluginHarness {

	/**
	 * number picks how many centreN entries are active, and a centre's y stands for the Z
	 * coordinate.
	 */
	private static final String CONFIG = """
			centres:
			  number: 2
			  centre0: {x: 0, y: 0}
			  centre1: {x: 0, y: 500}
			ranges:
			  zombie: {range1: 10, range2: 100, range3: 200, range4: 1000}
			  pig: {range1: 10, range2: 100, range3: 0, range4: 1000}
			""";

	@Test
	void enableWritesTheDefaultConfigAndRegistersTheListener() throws Exception {
		start(null);

		assertTheDefaultConfigWasWritten();
		assertTrue(log.contains("INFO Done. :)"), log.toString());
		assertFalse(spawns(EntityType.ZOMBIE, 0, 0));
	}

	@Test
	void range1AndRange4CancelInEveryWorldAndARange3OfZeroTurnsTheRulesOff() throws Exception {
		start(CONFIG);

		assertFalse(spawns(EntityType.ZOMBIE, 10, 0));
		assertFalse(server.spawn("world_nether", EntityType.ZOMBIE, 0, 64, 0));
		assertFalse(spawns(EntityType.ZOMBIE, 1000, 0));
		// (300, 0) is about 583 from centre1, so centre0, at 300, is the nearest.
		assertTrue(spawns(EntityType.ZOMBIE, 300, 0), "beyond range3, inside range4");
		assertTrue(spawns(EntityType.PIG, 0, 0));
		assertFalse(spawns(EntityType.SNOWMAN, 300, 300));
		assertTrue(spawns(EntityType.SQUID, 0, 0));
	}

	/**
	 * 60 lies inside range2 100 and 150 between range2 and range3 200; each band has its own box
	 * half-size and crowd limit.
	 */
	@ParameterizedTest
	@CsvSource({"60, 50, 15", "150, 25, 20"})
	void withinRange2Or3ACrowdOrTheSameTypeInTheBoxCancels(int distance, int box, int limit) throws Exception {
		start(CONFIG);

		assertTrue(spawns(EntityType.ZOMBIE, distance, 0), "none near");
		assertTrue(spawns(EntityType.ZOMBIE, distance, box + 1), "the zombie is beyond the box");
		assertFalse(spawns(EntityType.ZOMBIE, distance, -box), "a zombie at the edge of the box");
		// The two pig piles are d apart on each axis, more than either box half-size, so each
		// zombie below meets one pile only.
		for (int i = 0; i < limit; i++) {
			spawns(EntityType.PIG, -distance, 0);
			spawns(EntityType.PIG, 0, -distance);
		}
		spawns(EntityType.PIG, 0, -distance);
		assertTrue(spawns(EntityType.ZOMBIE, -distance, 0), limit + " of another type");
		assertFalse(spawns(EntityType.ZOMBIE, 0, -distance), limit + 1 + " of another type");
	}

	@Test
	void reloadAnswersWithTheActiveCentresKeptWithin1To5() throws Exception {
		start(CONFIG);
		assertFalse(spawns(EntityType.ZOMBIE, 0, 505), "within range1 of centre1, whose y is the Z");

		writeConfig(CONFIG.replace("number: 2", "number: 0"));
		// 0 is raised to 1, and the 9 below is lowered to 5.
		assertEquals("Config reloaded. Number of centres is now 1.", command("mobprob reload"));
		assertTrue(spawns(EntityType.ZOMBIE, 0, 505), "centre1 is no longer active");

		writeConfig(CONFIG.replace("number: 2", "number: 9"));
		assertEquals("Config reloaded. Number of centres is now 5.", command("MobProb Reload"));
		configFile().delete();
		// The rewritten default config also gives 1 active centre.
		assertEquals("Config reloaded. Number of centres is now 1.", command("mobprob reload"));
		assertTrue(configFile().exists());
		assertEquals("/mobprob reload", command("mobprob"));
	}
}
