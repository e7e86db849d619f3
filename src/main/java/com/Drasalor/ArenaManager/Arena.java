/*
 * Runs one arena's match: it holds the joined players, their saved inventories and the TNT blocks
 * spawned during play. addPlayer heals the player, swaps their inventory for the arena items and
 * teleports them to the spawnpoint. countDown runs a once-a-second task that sets isPlaying when
 * it reaches zero, and each later gameManaging call spawns waves and ends the game. refreshArena
 * sends everyone back with their items, kills the blocks and resets the flags and counters that
 * the join command reads.
 */
package com.Drasalor.ArenaManager;

import com.Drasalor.Core.Core;
import com.Drasalor.ItemList.Items;
import com.Drasalor.utils.ChatUtilties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class Arena {

	/**
	 * taskID holds the countdown task's id so the task's own Runnable can cancel itself, and time
	 * is the seconds left in that countdown.
	 */
	private int taskID, time,waveDelay,wave,refresh;
	private String name;
	private Boolean isPlaying, isCountdown;
	private int maxPlayers, minPlayers;
	private Location spawnpoint,endpoint;
	/**
	 * Both maps are filled by addContent and read back by returnContent, and a later addContent
	 * for the same player overwrites the entry.
	 */
	private HashMap<Player, ItemStack[]> itemStore = new HashMap<Player, ItemStack[]>();
	private HashMap<Player, ItemStack[]> armor = new HashMap<Player, ItemStack[]>();
	/**
	 * Holds the blocks spawned by every wave of the current game, so refreshArena can remove them
	 * all at the end.
	 */
	private ArrayList<BouncyBlock> tnt = new ArrayList<BouncyBlock>();
	private ArrayList<Player> players = new ArrayList<Player>();

	/**
	 * Takes max before min, which is why ArenaManager.createArena passes its min and max arguments
	 * in swapped order.
	 */
	public Arena(String name, int max, int min, Location spawnpoint,Location endpoint) {
		waveDelay = 0;
		wave = 0;
		refresh = 0;
		setName(name);
		setMaxPlayers(max);
		setMinPlayers(min);
		this.isPlaying = false;
		this.isCountdown = false;
		this.endpoint = endpoint;
		changeSpawnpoint(spawnpoint);
	}

	/**
	 * x and z are each 0 or ±0.125, ±0.225 or ±0.325. y is 0.6 or about 0.822.
	 */
	public static Vector getRandomVelocity() {
		Random random = new Random();
		double power = 0.5;
		double rix = (random.nextBoolean() ? -power : power);
		double riz = (random.nextBoolean() ? -power : power);
		double x = (random.nextBoolean() ? rix * (0.25 + random.nextInt(3) / 5.0) : 0.0);
		double y = 0.6 + random.nextInt(2) / 4.5;
		double z = (random.nextBoolean() ? riz * (0.25 + random.nextInt(3) / 5.0) : 0.0);
		return new Vector(x, y, z);
	}

	/**
	 * The task starts at once (delay 0) and repeats every 20 ticks, about once a second, counting
	 * time down from 30.
	 */
	public void countDown() {
		isCountdown = true;
		time = 30;
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		taskID = scheduler.scheduleSyncRepeatingTask(Core.plugin, new Runnable() {
			public void run() {
				// This check runs before the time check, so too few players on any tick, even the
				// last one, cancels the countdown and the game never starts.
				if (players.size() < minPlayers) {
					Bukkit.getServer().getScheduler().cancelTask(taskID);
					isCountdown = false;
					ChatUtilties.broadcastArray(ChatColor.GOLD + "Not enough players to start :(", getPlayers());
					return;
				}
				if (time == 0) {
					ChatUtilties.broadcastArray(ChatColor.GOLD + "The game has started!", getPlayers());
					Bukkit.getServer().getScheduler().cancelTask(taskID);
					isPlaying = true;
					isCountdown = false;
					return;
				}
				// Announces at 30, 25, ..., 10 and 5, then each second from 4 down to 1. For
				// example, time 3 fails 3 % 5 == 0 but passes 3 < 5, so "3 second(s)" is sent.
				if (time % 5 == 0) {
					ChatUtilties.broadcastArray(
							ChatColor.GRAY + "The game will start in " + ChatColor.GREEN + time + ChatColor.GRAY + " seconds.", getPlayers());
				} else if (time < 5) {
					ChatUtilties.broadcastArray(
							ChatColor.GRAY + "The game will start in " + ChatColor.GREEN + time + ChatColor.GRAY + " second(s).", getPlayers());
				}
				time -= 1;
			}
		}, 0L, 20L);
	}

	public ArrayList<Player> getPlayers() {
		return this.players;
	}
	
	public Location getEndPoint() {
		return this.endpoint;
	}

	public Boolean isCount() {
		return this.isCountdown;
	}

	public Boolean hasStarted() {
		return this.isPlaying;
	}
	
	public int getRefreshSec() {
		return refresh;
	}

	public String getName() {
		return this.name;
	}

	public Location getSpawnpoint() {
		return this.spawnpoint;
	}

	public int getMaxPlayers() {
		return this.maxPlayers;
	}

	public int getMinPlayers() {
		return this.minPlayers;
	}
	
	public void setRefreshSec(int i) {
		this.refresh = i;
	}

	/**
	 * Does nothing until isPlaying is true. After that, no players resets the arena, and exactly
	 * one player is announced as winner before the reset.
	 */
	public void gameManaging() {
		if(hasStarted() == false) {
			return;
		}
		// waveDelay counts calls. A wave comes when it reaches 0, and it is then reset to 6, so waves
		// come every 6 calls after the first.
		waveDelay--;
		// This has to come before the size < 2 branch, because that branch reads get(0).
		if(getPlayers().size() == 0) {
			refreshArena();
			return;
		}
		if(getPlayers().size() < 2) {
			Player p = getPlayers().get(0);
			ChatUtilties.broadcastServer(ChatColor.GOLD + "Player " + ChatColor.GREEN + p.getName() + ChatColor.GOLD + " just win a game on arena " + ChatColor.GRAY + getName());
			refreshArena();
			return;
		}
		// waveDelay is 0 when a game starts, so the first call takes it to -1 and spawns wave 1
		// straight away.
		if(waveDelay <= 0) {
			wave++;
			waveDelay = 6;
			// Wave number n spawns n blocks, so wave 3 spawns 3 blocks.
			for (int i = 1; i <= wave; i++) {
				// Math.sqrt(wave)/10 is truncated by the int cast, so the size stays 6 until wave
				// reaches 100.
				BouncyBlock bb = new BouncyBlock(Material.TNT, 6 + (int) Math.sqrt(wave)/10, Core.plugin);
				bb.spawn(spawnpoint);
				bb.setEffect(true);
				tnt.add(bb);
			}
			ChatUtilties.broadcastArray(ChatColor.RED +"Waves "+wave+" incomming!", getPlayers());
			return;
		}
	}
	
	/**
	 * Setting refresh to 15 makes the join command refuse this arena until refresh is set back to
	 * 0.
	 */
	public void refreshArena() {
		refresh = 15;
		// iterate over a copy, removePlayer modifies the player list
		for(Player p : new ArrayList<Player>(getPlayers())) {
			removePlayer(p);
		}
		// Each block is marked dead and its falling-block entity is removed, then the list is
		// cleared so the next game starts with no blocks.
		for (BouncyBlock bb : tnt) {
			bb.setDead(true);
			bb.getFallingBlock().remove();
		}
		tnt.clear();
		isPlaying = false;
		this.isCountdown = false;
		wave = 0;
		waveDelay = 0;
	}

	public void changeSpawnpoint(Location spawnpoint) {
		this.spawnpoint = spawnpoint;
	}

	private void heal(Player p) {
		p.setFoodLevel(20);
		p.setHealth(p.getHealthScale());
	}

	/**
	 * Snapshots the main and armor contents before anything is cleared, so returnContent can
	 * restore them. The four armor slots are emptied one by one.
	 */
	public void addContent(Player p) {
		this.itemStore.put(p, p.getInventory().getContents());
		this.armor.put(p, p.getInventory().getArmorContents());
		p.getInventory().clear();
		p.getInventory().setHelmet(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setBoots(null);
		p.getInventory().addItem(Items.getStick());
		p.getInventory().addItem(Items.getGun());
		p.setGameMode(GameMode.SURVIVAL);
	}

	/**
	 * Clears first so the arena items are not kept. A player with no snapshot is left with an
	 * empty inventory.
	 */
	public void returnContent(Player p) {
		p.getInventory().clear();
		if (this.itemStore.containsKey(p)) {
			p.getInventory().setContents(this.itemStore.get(p));
		}
		if (this.armor.containsKey(p)) {
			p.getInventory().setArmorContents(this.armor.get(p));
		}
	}

	/**
	 * Checks neither capacity nor game state, because the join command checks those before
	 * calling.
	 */
	public void addPlayer(Player p) {
		this.heal(p);
		this.addContent(p);
		this.players.add(p);
		p.teleport(spawnpoint);
	}

	/**
	 * Restores the player's items and sends them to the endpoint, whether or not they were in the
	 * list.
	 */
	public void removePlayer(Player p) {
		players.remove(p);
		this.returnContent(p);
		p.teleport(endpoint);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMaxPlayers(int max) {
		this.maxPlayers = max;
	}

	public void setMinPlayers(int min) {
		this.minPlayers = min;
	}
}
