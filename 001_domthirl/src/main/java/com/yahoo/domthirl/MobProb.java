package com.yahoo.domthirl;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Loads config.yml into the static arrays that MobProbListener reads on every
 * spawn, then registers the listener for one configured world.
 */
public final class MobProb extends JavaPlugin {
	
	/**
	 * Range layout: row 0 holds squared distances and row 1 holds densities. Slot 0 is the min
	 * range, the last slot is the max range, and the slots between are the configured ranges in
	 * config order. The density row is left at 0 in the first and last slots. centres is [x row][z
	 * row]. bubbles is [x][z][radius squared][type], where type 0 means a zero-bubble and 1 means
	 * any other type. Reload replaces these arrays, and the listener reads the fields again on
	 * each event.
	 */
	public static double[][] zombieRanges, skeletonRanges, spiderRanges, creeperRanges, endermanRanges, wolfRanges,
			chickenRanges, pigRanges, cowRanges, sheepRanges, slimeRanges, centres, bubbles;
	/**
	 * Column counts for centres and bubbles. They are kept because the listener loops up to them
	 * rather than reading the array lengths.
	 */
	public static short numberOfCentres, numberOfBubbles;
	
	public void onEnable() {
		// Writes the bundled default config only if no config.yml exists yet.
		saveDefaultConfig();
		
		// An outdated or missing version only logs a warning. Loading carries on with whatever
		// keys are present.
		if (!getConfig().isSet("configVersion") || getConfig().getInt("configVersion") != 21){
			getLogger().warning("###");
			getLogger().warning("# config.yml is outdated. The plugin has been loaded but may not work properly.");
			getLogger().warning("# Please delete it and restart/reload in order to let it be regenerated.");
			getLogger().warning("# The variables will then need to be set again. Sorry.");
			getLogger().warning("# The variables are mostly unchanged in format though, so it's easy to copy/paste.");
			getLogger().warning("###");
		}
		
		getLogger().info("Doing some loading and some maths...");
		// Must run before the listener is registered, because the listener reads these static
		// arrays directly.
		this.initialiseVariables();
		
		try {
			// An unknown world leaves this listener registered with a null world, which ignores
			// every spawn. The NullPointerException caught below comes from getName() on the next
			// log line.
			MobProbListener listener = new MobProbListener(Bukkit.getWorld(getConfig().getString("world")));
			getServer().getPluginManager().registerEvents(listener, this);
			
			getLogger().info("Done. Enabled for world: " + Bukkit.getWorld(getConfig().getString("world")).getName());
		} catch (NullPointerException e) {
			getLogger().warning("World specified in config not found. Set the 'world' option to an existing world in the config for this plugin.");
		}
	}
	
	private void initialiseVariables() {
		short j;
		
		// Get the number of "bubbles"
		numberOfBubbles = 0;
		// Bubbles must be numbered bubble0, bubble1 and so on with no gaps. The first index
		// missing x, z or type ends the list, and any later bubbles are ignored. Radius is not
		// required here.
		while (getConfig().isSet("bubbles.bubble" + numberOfBubbles + ".x")
				&& getConfig().isSet("bubbles.bubble" + numberOfBubbles + ".z")
				&& getConfig().isSet("bubbles.bubble" + numberOfBubbles + ".type")) {
			numberOfBubbles++;
		}
		bubbles = new double[4][numberOfBubbles];
		
		// Initialise the values of each bubble
		for (short i = 0; i < numberOfBubbles; i++) {
			// Coordinates are read with getInt, so they are whole block values.
			bubbles[0][i] = getConfig().getInt("bubbles.bubble" + i + ".x");
			bubbles[1][i] = getConfig().getInt("bubbles.bubble" + i + ".z");
			// The radius is stored squared so the listener can compare squared distances without a
			// square root. For example, radius 50 is stored as 2500. A missing radius reads as 0,
			// so the bubble only covers its exact centre point.
			bubbles[2][i] = Math.pow(getConfig().getInt("bubbles.bubble" + i + ".radius"), 2);
			// Only the exact string "zero" makes a cancelling bubble. Any other value, including a
			// misspelling, becomes type 1, which disables spawn rules inside the bubble.
			if ("zero".equals(getConfig().getString("bubbles.bubble" + i + ".type"))) {
				bubbles[3][i] = 0;
			} else {
				bubbles[3][i] = 1;
			}
		}
		
		// Get the number of "centres", each with x and z coordinates
		numberOfCentres = 0;
		// As with bubbles, the centres end at the first index missing x or z.
		while (getConfig().isSet("centres.centre" + numberOfCentres + ".x")
				&& getConfig().isSet("centres.centre" + numberOfCentres + ".z")) {
			numberOfCentres++;
		}
		centres = new double[2][numberOfCentres];
		
		// Initialise the values for each centre
		for (short i = 0; i < numberOfCentres; i++) {
			centres[0][i] = getConfig().getInt("centres.centre" + i + ".x");
			centres[1][i] = getConfig().getInt("centres.centre" + i + ".z");
		}
		
		
		// The same pattern follows for the ranges of every mob.

		// Step 1: Get the number of ranges for this mob
		for (j = 0;
				getConfig().isSet("ranges.zombie.range" + j)
					&& getConfig().isSet("ranges.zombie.range" + j + "density");
				j++) { }
		// One row holds squared distances from the centre, the second the density for each range. Two extra
		// slots hold the min range (first element) and the max range (last element).
		zombieRanges = new double[2][j + 2];
		
		// Step 2: Initialise the values for each range
		zombieRanges[0][0] = Math.pow(getConfig().getInt("ranges.zombie.minRange"), 2);
		// Keys are flat siblings: "range0" and "range0density", not a nested density key. With
		// range0 = 100 and range1 = 200 set, j is 2, and row 0 becomes [min², 10000, 40000, max²].
		for (int i = 0; i < j; i++) {
			zombieRanges[0][i + 1] = Math.pow(getConfig().getInt("ranges.zombie.range" + i), 2);
			zombieRanges[1][i + 1] = getConfig().getInt("ranges.zombie.range" + i + "density");
		}
		// The max range goes after the j intermediate slots, so it never overwrites one.
		zombieRanges[0][zombieRanges[0].length - 1] = Math.pow(getConfig().getInt("ranges.zombie.maxRange"), 2);
		// now skeletons, then spiders, etc.
		for (j = 0;
				getConfig().isSet("ranges.skeleton.range" + j)
					&& getConfig().isSet("ranges.skeleton.range" + j + "density");
				j++) { }
		// One row holds squared distances from the centre, the second the density for each range. Two extra
		// slots hold the min range (first element) and the max range (last element).
		skeletonRanges = new double[2][j + 2];
		
		// Initialise the values for each range
		skeletonRanges[0][0] = Math.pow(getConfig().getInt("ranges.skeleton.minRange"), 2);
		for (int i = 0; i < j; i++) {
			skeletonRanges[0][i + 1] = Math.pow(getConfig().getInt("ranges.skeleton.range" + i), 2);
			skeletonRanges[1][i + 1] = getConfig().getInt("ranges.skeleton.range" + i + "density");
		}
		skeletonRanges[0][skeletonRanges[0].length - 1] =
				Math.pow(getConfig().getInt("ranges.skeleton.maxRange"), 2);
		for (j = 0;
				getConfig().isSet("ranges.spider.range" + j)
					&& getConfig().isSet("ranges.spider.range" + j + "density");
				j++) { }
		// One row holds squared distances from the centre, the second the density for each range. Two extra
		// slots hold the min range (first element) and the max range (last element).
		spiderRanges = new double[2][j + 2];
		
		// Initialise the values for each range
		spiderRanges[0][0] = Math.pow(getConfig().getInt("ranges.spider.minRange"), 2);
		for (int i = 0; i < j; i++) {
			spiderRanges[0][i + 1] = Math.pow(getConfig().getInt("ranges.spider.range" + i), 2);
			spiderRanges[1][i + 1] = getConfig().getInt("ranges.spider.range" + i + "density");
		}
		spiderRanges[0][spiderRanges[0].length - 1] = Math.pow(getConfig().getInt("ranges.spider.maxRange"), 2);
		// Onto creepers next.
		for (j = 0;
				getConfig().isSet("ranges.creeper.range" + j)
					&& getConfig().isSet("ranges.creeper.range" + j + "density");
				j++) { }
		// One row holds squared distances from the centre, the second the density for each range. Two extra
		// slots hold the min range (first element) and the max range (last element).
		creeperRanges = new double[2][j + 2];
		
		// Initialise the values for each range
		creeperRanges[0][0] = Math.pow(getConfig().getInt("ranges.creeper.minRange"), 2);
		for (int i = 0; i < j; i++) {
			creeperRanges[0][i + 1] = Math.pow(getConfig().getInt("ranges.creeper.range" + i), 2);
			creeperRanges[1][i + 1] = getConfig().getInt("ranges.creeper.range" + i + "density");
		}
		creeperRanges[0][creeperRanges[0].length - 1] = Math.pow(getConfig().getInt("ranges.creeper.maxRange"), 2);
		// Endermen are next.
		for (j = 0;
				getConfig().isSet("ranges.enderman.range" + j)
					&& getConfig().isSet("ranges.enderman.range" + j + "density");
				j++) { }
		// One row holds squared distances from the centre, the second the density for each range. Two extra
		// slots hold the min range (first element) and the max range (last element).
		endermanRanges = new double[2][j + 2];
		
		// Initialise the values for each range
		endermanRanges[0][0] = Math.pow(getConfig().getInt("ranges.enderman.minRange"), 2);
		for (int i = 0; i < j; i++) {
			endermanRanges[0][i + 1] = Math.pow(getConfig().getInt("ranges.enderman.range" + i), 2);
			endermanRanges[1][i + 1] = getConfig().getInt("ranges.enderman.range" + i + "density");
		}
		endermanRanges[0][endermanRanges[0].length - 1] =
				Math.pow(getConfig().getInt("ranges.enderman.maxRange"), 2);
		
		// And now the passive mobs, starting with wolves.
		for (j = 0;
				getConfig().isSet("ranges.wolf.range" + j)
					&& getConfig().isSet("ranges.wolf.range" + j + "density");
				j++) { }
		// One row holds squared distances from the centre, the second the density for each range. Two extra
		// slots hold the min range (first element) and the max range (last element).
		wolfRanges = new double[2][j + 2];
		
		// Initialise the values for each range
		wolfRanges[0][0] = Math.pow(getConfig().getInt("ranges.wolf.minRange"), 2);
		for (int i = 0; i < j; i++) {
			wolfRanges[0][i + 1] = Math.pow(getConfig().getInt("ranges.wolf.range" + i), 2);
			wolfRanges[1][i + 1] = getConfig().getInt("ranges.wolf.range" + i + "density");
		}
		wolfRanges[0][wolfRanges[0].length - 1] = Math.pow(getConfig().getInt("ranges.wolf.maxRange"), 2);
		// Now chickens.
		for (j = 0;
				getConfig().isSet("ranges.chicken.range" + j)
					&& getConfig().isSet("ranges.chicken.range" + j + "density");
				j++) { }
		// One row holds squared distances from the centre, the second the density for each range. Two extra
		// slots hold the min range (first element) and the max range (last element).
		chickenRanges = new double[2][j + 2];
		
		// Initialise the values for each range
		chickenRanges[0][0] = Math.pow(getConfig().getInt("ranges.chicken.minRange"), 2);
		for (int i = 0; i < j; i++) {
			chickenRanges[0][i + 1] = Math.pow(getConfig().getInt("ranges.chicken.range" + i), 2);
			chickenRanges[1][i + 1] = getConfig().getInt("ranges.chicken.range" + i + "density");
		}
		chickenRanges[0][chickenRanges[0].length - 1] = Math.pow(getConfig().getInt("ranges.chicken.maxRange"), 2);
		// Now pigs.
		for (j = 0;
				getConfig().isSet("ranges.pig.range" + j)
					&& getConfig().isSet("ranges.pig.range" + j + "density");
				j++) { }
		// One row holds squared distances from the centre, the second the density for each range. Two extra
		// slots hold the min range (first element) and the max range (last element).
		pigRanges = new double[2][j + 2];
		
		// Initialise the values for each range
		pigRanges[0][0] = Math.pow(getConfig().getInt("ranges.pig.minRange"), 2);
		for (int i = 0; i < j; i++) {
			pigRanges[0][i + 1] = Math.pow(getConfig().getInt("ranges.pig.range" + i), 2);
			pigRanges[1][i + 1] = getConfig().getInt("ranges.pig.range" + i + "density");
		}
		pigRanges[0][pigRanges[0].length - 1] = Math.pow(getConfig().getInt("ranges.pig.maxRange"), 2);
		// Cows included.
		for (j = 0;
				getConfig().isSet("ranges.cow.range" + j)
					&& getConfig().isSet("ranges.cow.range" + j + "density");
				j++) { }
		// One row holds squared distances from the centre, the second the density for each range. Two extra
		// slots hold the min range (first element) and the max range (last element).
		cowRanges = new double[2][j + 2];
		
		// Initialise the values for each range
		cowRanges[0][0] = Math.pow(getConfig().getInt("ranges.cow.minRange"), 2);
		for (int i = 0; i < j; i++) {
			cowRanges[0][i + 1] = Math.pow(getConfig().getInt("ranges.cow.range" + i), 2);
			cowRanges[1][i + 1] = getConfig().getInt("ranges.cow.range" + i + "density");
		}
		cowRanges[0][cowRanges[0].length - 1] = Math.pow(getConfig().getInt("ranges.cow.maxRange"), 2);
		// Sheep it is.
		for (j = 0;
				getConfig().isSet("ranges.sheep.range" + j)
					&& getConfig().isSet("ranges.sheep.range" + j + "density");
				j++) { }
		// One row holds squared distances from the centre, the second the density for each range. Two extra
		// slots hold the min range (first element) and the max range (last element).
		sheepRanges = new double[2][j + 2];
		
		// Initialise the values for each range
		sheepRanges[0][0] = Math.pow(getConfig().getInt("ranges.sheep.minRange"), 2);
		for (int i = 0; i < j; i++) {
			sheepRanges[0][i + 1] = Math.pow(getConfig().getInt("ranges.sheep.range" + i), 2);
			sheepRanges[1][i + 1] = getConfig().getInt("ranges.sheep.range" + i + "density");
		}
		sheepRanges[0][sheepRanges[0].length - 1] = Math.pow(getConfig().getInt("ranges.sheep.maxRange"), 2);
		// And lastly, slimes.
		for (j = 0;
				getConfig().isSet("ranges.slime.range" + j)
					&& getConfig().isSet("ranges.slime.range" + j + "density");
				j++) { }
		// One row holds squared distances from the centre, the second the density for each range. Two extra
		// slots hold the min range (first element) and the max range (last element).
		slimeRanges = new double[2][j + 2];
		
		// Initialise the values for each range
		slimeRanges[0][0] = Math.pow(getConfig().getInt("ranges.slime.minRange"), 2);
		for (int i = 0; i < j; i++) {
			slimeRanges[0][i + 1] = Math.pow(getConfig().getInt("ranges.slime.range" + i), 2);
			slimeRanges[1][i + 1] = getConfig().getInt("ranges.slime.range" + i + "density");
		}
		slimeRanges[0][slimeRanges[0].length - 1] = Math.pow(getConfig().getInt("ranges.slime.maxRange"), 2);
		
		j = 0;
	}
	
	/**
	 * Handles "/MobProb reload" only. Returning false for anything else lets Bukkit show the
	 * command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("MobProb") && args.length > 0 && args[0].equalsIgnoreCase("Reload")) {
			// Regenerates config.yml first if it was deleted, which the outdated warning tells
			// users to do.
			this.saveDefaultConfig();
			this.reloadConfig();
			// The arrays are rebuilt even when the version check below fails. The world is not
			// read again here, so the listener keeps the world chosen at enable.
			this.initialiseVariables();
			if (!getConfig().isSet("configVersion") || getConfig().getInt("configVersion") != 21){
				getLogger().warning("###");
				getLogger().warning("# config.yml is outdated. The plugin has been loaded but may not work properly.");
				getLogger().warning("# Please delete it and restart/reload in order to let it be regenerated.");
				getLogger().warning("# The variables will then need to be set again. Sorry.");
				getLogger().warning("###");
				
				sender.sendMessage("MobProb config appears to be outdated. Check the server log for more info.");
			} else {
				sender.sendMessage("MobProb config reloaded.");
			}
			return true;
		} 
		return false; 
	}
	
	public void onDisable() {}
	
}
