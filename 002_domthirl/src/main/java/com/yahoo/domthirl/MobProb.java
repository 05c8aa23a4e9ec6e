/*
 * Loads per-mob distance bands and up to five spawn centres from the plugin config into static
 * fields, then registers MobProbListener so spawn handling can read them. onEnable writes the
 * default config if none exists, fills the fields through initialiseVariables, and only then
 * registers the listener, so spawn checks run on loaded values. The MobProb Reload command repeats
 * the same load while the server runs. The listener reads the statics on every spawn, so reloaded
 * values take effect from the next spawn on. Every distance is stored squared, so the listener can
 * compare it with a squared distance and never takes a square root.
 */
package com.yahoo.domthirl;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Config values live in public static fields so the listener can read them without a reference to
 * the plugin instance. The listener treats range1 as an inner no-spawn zone, range2 and range3 as
 * bands with crowd checks, and range4 as an outer limit. centres[0][i] holds the x and
 * centres[1][i] the second coordinate of centre i, with room for five centres. numberOfCentres
 * says how many of them the listener measures.
 */
public final class MobProb extends JavaPlugin {
	
	// ranges
	
	public static double zombieRange1;
	public static double zombieRange2;
	public static double zombieRange3;
	public static double zombieRange4;
	
	public static double skeletonRange1;
	public static double skeletonRange2;
	public static double skeletonRange3;
	public static double skeletonRange4;
	
	public static double spiderRange1;
	public static double spiderRange2;
	public static double spiderRange3;
	public static double spiderRange4;
	
	public static double creeperRange1;
	public static double creeperRange2;
	public static double creeperRange3;
	public static double creeperRange4;
	
	public static double endermanRange1;
	public static double endermanRange2;
	public static double endermanRange3;
	public static double endermanRange4;
	
	public static double wolfRange1;
	public static double wolfRange2;
	public static double wolfRange3;
	public static double wolfRange4;
	
	public static double chickenRange1;
	public static double chickenRange2;
	public static double chickenRange3;
	public static double chickenRange4;
	
	public static double pigRange1;
	public static double pigRange2;
	public static double pigRange3;
	public static double pigRange4;
	
	public static double cowRange1;
	public static double cowRange2;
	public static double cowRange3;
	public static double cowRange4;
	
	public static double sheepRange1;
	public static double sheepRange2;
	public static double sheepRange3;
	public static double sheepRange4;
	
	public static double slimeRange1;
	public static double slimeRange2;
	public static double slimeRange3;
	public static double slimeRange4;
	
	// Coords for centres
	public static double[][] centres = new double[2][5];
	
	// number of centres
	public static int numberOfCentres = 1;

    @Override
    public void onEnable(){
       
        // saveDefaultConfig writes the bundled config.yml only when no file exists yet, so an
        // edited config on disk is kept.
        saveDefaultConfig();
        
        getLogger().info("Doing some loading and some maths..."); 
        
        // Runs before the listener is registered below, so the listener only handles spawns once
        // the ranges and centres are filled in.
        initialiseVariables();
        
        
           
        MobProbListener listener = new MobProbListener();
        getServer().getPluginManager().registerEvents(listener, this);
		
		getLogger().info("Done. :)");
    }
    
    private void initialiseVariables() {
        
        // Values outside 1 to 5 are clamped: 8 becomes 5, and 0 or a negative becomes 1. This
        // keeps the listener's loop within the five slots of centres and guarantees centre 0 is
        // always measured.
        numberOfCentres = getConfig().getInt("centres.number");
        
        if(numberOfCentres > 5) numberOfCentres = 5;
        
        if(numberOfCentres < 1) numberOfCentres = 1;
        
        // All five centre slots are read whatever numberOfCentres is, and slots past that count
        // are never looked at by the listener. Keys are numbered from centre0, so centres.number 2
        // uses centre0 and centre1.
        for(int i = 0; i < 5; i++) {
        	
        	centres[0][i] = getConfig().getInt("centres.centre" + i + ".x");
        	// The value under .y goes into the second row, which the listener compares with a
        	// spawn's Z coordinate, not its height.
        	centres[1][i] = getConfig().getInt("centres.centre" + i + ".y");
        	
        }
        
        // mobs
        
        zombieRange1 = Math.pow(getConfig().getInt("ranges.zombie.range1"), 2);
        // Each range is squared once here. A configured range of 100 becomes 10000.0, which equals
        // the squared distance 60*60 + 80*80 of a spawn 100 blocks from a centre.
        zombieRange2 = Math.pow(getConfig().getInt("ranges.zombie.range2"), 2);
        zombieRange3 = Math.pow(getConfig().getInt("ranges.zombie.range3"), 2);
        zombieRange4 = Math.pow(getConfig().getInt("ranges.zombie.range4"), 2);
        
        skeletonRange1 = Math.pow(getConfig().getInt("ranges.skeleton.range1"), 2);
        skeletonRange2 = Math.pow(getConfig().getInt("ranges.skeleton.range2"), 2);
        skeletonRange3 = Math.pow(getConfig().getInt("ranges.skeleton.range3"), 2);
        skeletonRange4 = Math.pow(getConfig().getInt("ranges.skeleton.range4"), 2);
        
        spiderRange1 = Math.pow(getConfig().getInt("ranges.spider.range1"), 2);
        spiderRange2 = Math.pow(getConfig().getInt("ranges.spider.range2"), 2);
        spiderRange3 = Math.pow(getConfig().getInt("ranges.spider.range3"), 2);
        spiderRange4 = Math.pow(getConfig().getInt("ranges.spider.range4"), 2);
        
        creeperRange1 = Math.pow(getConfig().getInt("ranges.creeper.range1"), 2);
        creeperRange2 = Math.pow(getConfig().getInt("ranges.creeper.range2"), 2);
        creeperRange3 = Math.pow(getConfig().getInt("ranges.creeper.range3"), 2);
        creeperRange4 = Math.pow(getConfig().getInt("ranges.creeper.range4"), 2);
        
        endermanRange1 = Math.pow(getConfig().getInt("ranges.enderman.range1"), 2);
        endermanRange2 = Math.pow(getConfig().getInt("ranges.enderman.range2"), 2);
        endermanRange3 = Math.pow(getConfig().getInt("ranges.enderman.range3"), 2);
        endermanRange4 = Math.pow(getConfig().getInt("ranges.enderman.range4"), 2);
        
        wolfRange1 = Math.pow(getConfig().getInt("ranges.wolf.range1"), 2);
        wolfRange2 = Math.pow(getConfig().getInt("ranges.wolf.range2"), 2);
        wolfRange3 = Math.pow(getConfig().getInt("ranges.wolf.range3"), 2);
        wolfRange4 = Math.pow(getConfig().getInt("ranges.wolf.range4"), 2);
        
        // Passive Mobs
        
        chickenRange1 = Math.pow(getConfig().getInt("ranges.chicken.range1"), 2);
        chickenRange2 = Math.pow(getConfig().getInt("ranges.chicken.range2"), 2);
        chickenRange3 = Math.pow(getConfig().getInt("ranges.chicken.range3"), 2);
        chickenRange4 = Math.pow(getConfig().getInt("ranges.chicken.range4"), 2);
        
        pigRange1 = Math.pow(getConfig().getInt("ranges.pig.range1"), 2);
        pigRange2 = Math.pow(getConfig().getInt("ranges.pig.range2"), 2);
        pigRange3 = Math.pow(getConfig().getInt("ranges.pig.range3"), 2);
        pigRange4 = Math.pow(getConfig().getInt("ranges.pig.range4"), 2);
        
        cowRange1 = Math.pow(getConfig().getInt("ranges.cow.range1"), 2);
        cowRange2 = Math.pow(getConfig().getInt("ranges.cow.range2"), 2);
        cowRange3 = Math.pow(getConfig().getInt("ranges.cow.range3"), 2);
        cowRange4 = Math.pow(getConfig().getInt("ranges.cow.range4"), 2);
        
        sheepRange1 = Math.pow(getConfig().getInt("ranges.sheep.range1"), 2);
        sheepRange2 = Math.pow(getConfig().getInt("ranges.sheep.range2"), 2);
        sheepRange3 = Math.pow(getConfig().getInt("ranges.sheep.range3"), 2);
        sheepRange4 = Math.pow(getConfig().getInt("ranges.sheep.range4"), 2);
        
        // Slimes
        
        slimeRange1 = Math.pow(getConfig().getInt("ranges.slime.range1"), 2);
        slimeRange2 = Math.pow(getConfig().getInt("ranges.slime.range2"), 2);
        slimeRange3 = Math.pow(getConfig().getInt("ranges.slime.range3"), 2);
        slimeRange4 = Math.pow(getConfig().getInt("ranges.slime.range4"), 2);
        
    }
    
    /**
     * Only /MobProb with a first argument of Reload, in any letter case, is handled. Anything
     * else, including no arguments, returns false and leaves the command unhandled.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    
    	// Reload command
    	
        if(cmd.getName().equalsIgnoreCase("MobProb") && args.length > 0 && args[0].equalsIgnoreCase("Reload")) {
            
            // If the file was deleted since start it is recreated first, and reloadConfig then
            // rereads it from disk before the fields are recomputed.
            saveDefaultConfig();
            reloadConfig();
            
            initialiseVariables();
            
            // Reports the clamped count, so a config asking for more than five centres shows 5
            // here.
            sender.sendMessage("Config reloaded. Number of centres is now " + numberOfCentres + "." );
            
            return true;
        }
        
        else {
        	
        	return false;
        	
        }
    
    }
    
    
@Override
    public void onDisable(){
           
    }
}
