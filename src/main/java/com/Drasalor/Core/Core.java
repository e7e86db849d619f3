/*
 * Plugin entry point. On enable it registers the event listener, creates the shared ArenaManager,
 * binds the tntparty command, schedules the repeating game tick and rebuilds each arena from the
 * Arena section of the config. On disable it removes tagged leftover entities, writes every arena
 * back under the same keys, saves, and then refreshes each arena. Two static maps hold the spawn
 * and end points each player picked with the wand, for other code to read through getSpawnset and
 * getEndset and clear through removeSpawnset and removeEndset.
 */
package com.Drasalor.Core;

import com.Drasalor.ArenaManager.Arena;
import com.Drasalor.ArenaManager.ArenaManager;
import com.Drasalor.Command.CommandHandler;
import com.Drasalor.GameManager.InGameManager;
import com.Drasalor.Listeners.EventExecutor;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {
	
	/**
	 * Keyed by the player who clicked with the wand; a new click replaces the earlier point, and
	 * an entry stays until removeSpawnset is called.
	 */
	private static HashMap<Player, Location> pendingSpawn = new HashMap<Player, Location>();
	/**
	 * Pending end points picked with the wand, kept in the same way as pendingSpawn.
	 */
	private static HashMap<Player, Location> pendingEnd = new HashMap<Player, Location>();
	/**
	 * Assigned at the start of onEnable; listeners use it as the owner of metadata and scheduled
	 * tasks, so it is null until the plugin has been enabled.
	 */
	public static Plugin plugin;
	private static ArenaManager manager;
	@Override
	public void onEnable() {
		plugin = this;
		registerEvents(this, new EventExecutor());
		manager = new ArenaManager();
		getCommand("tntparty").setExecutor(new CommandHandler());
		// The task's first run comes after a 30-tick delay, so the arena loading below has
		// finished before any tick reads the manager.
		startManager();
		getConfig().options().copyDefaults(true);
		getConfig().addDefault("note", "Please stop the server before going to this configuration");
		saveConfig();
		int i = 0;
		// Each key under Arena is an arena name whose values are read from Min, Max, World/x/y/z
		// for the spawn and WorldEnd/xend/yend/zend for the end, for example Arena.pit.xend. These
		// are the same keys onDisable writes.
		for(String s : getConfig().getConfigurationSection("Arena").getKeys(false)) {
			if("note".equals(s)) continue;
			manager.createArena(s, getConfig().getInt("Arena." + s + ".Min"), getConfig().getInt("Arena." + s + ".Max"), new Location(Bukkit.getWorld(getConfig().getString("Arena." + s + ".World")), getConfig().getDouble("Arena." + s + ".x"), getConfig().getDouble("Arena." + s + ".y"), getConfig().getDouble("Arena." + s + ".z")),
					new Location(Bukkit.getWorld(getConfig().getString("Arena." + s + ".WorldEnd")), getConfig().getDouble("Arena." + s + ".xend"), getConfig().getDouble("Arena." + s + ".yend"), getConfig().getDouble("Arena." + s + ".zend")));
			i++;
		}
		getLogger().info("Done loading " + i + " arenas");
	}
	
	@Override
	public void onDisable() {
		for (String arenaname : getArenaManager().getListofArena())
		{
			Arena arena = manager.getArena(arenaname);
			// Only entities carrying the BL metadata set by the listeners are removed, so other
			// TNT, creepers and armor stands in the spawn world are left alone.
			for (Entity en : arena.getSpawnpoint().getWorld().getEntitiesByClasses(TNTPrimed.class, Creeper.class, ArmorStand.class)) {
				if (en.hasMetadata("BL")) {
					en.remove();
				}
			}
			
			this.getConfig().set("Arena." + arena.getName() + ".Min", arena.getMinPlayers());
            this.getConfig().set("Arena." + arena.getName() + ".Max", arena.getMaxPlayers());
			this.getConfig().set("Arena." + arena.getName() + ".World", arena.getSpawnpoint().getWorld().getName());
            this.getConfig().set("Arena." + arena.getName() + ".x", arena.getSpawnpoint().getX());
            this.getConfig().set("Arena." + arena.getName() + ".y", arena.getSpawnpoint().getY());
            this.getConfig().set("Arena." + arena.getName() + ".z", arena.getSpawnpoint().getZ());
            this.getConfig().set("Arena." + arena.getName() + ".WorldEnd", arena.getEndPoint().getWorld().getName());
            this.getConfig().set("Arena." + arena.getName() + ".xend", arena.getEndPoint().getX());
            this.getConfig().set("Arena." + arena.getName() + ".yend", arena.getEndPoint().getY());
            this.getConfig().set("Arena." + arena.getName() + ".zend", arena.getEndPoint().getZ());
		}
		// Saved once, after every arena's values are set and before any arena is refreshed.
		this.saveConfig();		
		for (String arenaname : getArenaManager().getListofArena())
		{
			Arena arena = manager.getArena(arenaname);
			arena.refreshArena();
		}
	}
	
	private void startManager() {
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new InGameManager(), 30L, 30L);
	}
	
	public static void registerEvents(Plugin plugin, Listener... listeners) {
		for (Listener listener : listeners) {
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}
	
	public static ArenaManager getArenaManager() {
		return manager;
	}
	
	public static void addSpawn(Player p, Location loc) {
		pendingSpawn.put(p, loc);
	}
	
	public static void addEnd(Player p, Location loc) {
		pendingEnd.put(p, loc);
	}
	
	/**
	 * Returns null when the player has no pending spawn point; getEndset behaves the same for end
	 * points.
	 */
	public static Location getSpawnset(Player p) {
		if (pendingSpawn.containsKey(p)) {
			return pendingSpawn.get(p);
		}
		return null;
	}
	
	public static Location getEndset(Player p) {
		if (pendingEnd.containsKey(p)) {
			return pendingEnd.get(p);
		}
		return null;
	}
	
	public static void removeSpawnset(Player p) {
		if (pendingSpawn.containsKey(p)) {
			pendingSpawn.remove(p);
		}
	}
	
	public static void removeEndset(Player p) {
		if (pendingEnd.containsKey(p)) {
			pendingEnd.remove(p);
		}
	}
	
}
