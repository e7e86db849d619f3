/*
 * Drives the compiled plugin end to end through a StandInServer. Each test gets a new server
 * rooted in its own temporary folder and loads the plugin from target/classes. It then feeds text
 * lines such as commands, clicks, "tick n", "quit" and "op" to server.input in order, or calls
 * events directly. Assertions check the last chat message, positions, inventories, entities and
 * whether events were cancelled. Helpers build one standard arena and a game already at its first
 * wave, and tick counts sit just before or just after the plugin's timed steps.
 */
package com.Drasalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInEntity;
import standin.StandInServer;

/** The plugin as the stand-in server loads it from target/classes, driven by players' input and the clock. */
public class TNTPartyTest {
	/**
	 * A fresh root per test keeps arenas saved by one test out of the next, while
	 * enableLoadsWhatDisableSaved reuses the same folder across a stop and a second start.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private JavaPlugin plugin;

	/**
	 * Also called by hand in enableLoadsWhatDisableSaved, where it replaces server and plugin with
	 * a new pair reading the same folder.
	 */
	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot());
		plugin = server.load(new File("target/classes"));
	}

	private void say(String... lines) {
		for (String line : lines) {
			server.input(line);
		}
	}

	/**
	 * Called again and again for the same name; the assertions rely on it giving back the player
	 * whose messages, inventory and position earlier lines built up.
	 */
	private Player player(String name) {
		return server.join(name);
	}

	/** The last message the player got, without colours and the chat prefix. */
	private String last(String name) {
		List<String> messages = StandInEntity.of(player(name)).messages;
		// Colours are stripped first so that a coloured prefix becomes the plain text replace
		// looks for; an empty message list gives "" so an assertion fails instead of throwing.
		return messages.isEmpty() ? "" : ChatColor.stripColor(messages.get(messages.size() - 1)).replace("[TNTParty] ", "");
	}

	/** Arena a1 for 2 to 3 players, spawn point on 0 63 0 and end point on 5 63 5. */
	private void createArena() {
		// op comes first so the admin may use the wand, and the wand comes before the clicks; a
		// right click sets the spawn point and a left click the end point.
		say("op admin", "admin /tntparty wand", "admin right 0 63 0", "admin left 5 63 5", "admin /tntparty create a1 2 3");
	}

	/** bob and carl in a1 until wave 1 has just risen: 30 ticks to the countdown, 600 of it, 30 to the first wave. */
	private void startGame() {
		createArena();
		// Keeps the admin away from the arena so that only bob and carl are near the wave
		// landings.
		away("admin");
		say("bob /tntparty join a1", "carl /tntparty join a1", "tick 660");
		// Fails early if the plugin's timing no longer puts wave 1 at tick 660.
		assertEquals("Waves 1 incomming!", last("bob"));
	}

	/** Out of reach of every landing. */
	private void away(String name) {
		player(name).teleport(new Location(server, 1000, 64, 1000));
	}

	private <T extends Entity> T tagged(Class<T> type) {
		T entity = server.spawn(server.getSpawnLocation(), type);
		// The "BL" key marks entities as the plugin's own; the stop and explosion tests show
		// tagged entities handled differently from untagged ones.
		entity.setMetadata("BL", new FixedMetadataValue(plugin, "test"));
		return entity;
	}

	private Collection<Entity> all(Class<?> type) {
		return server.getEntitiesByClasses(type);
	}

	private static void assertAt(double x, double y, double z, Entity entity) {
		Location at = entity.getLocation();
		// Delta 0 demands exact positions; a player sent to a point clicked on a block stands one
		// higher, so 0 63 0 becomes 0 64 0.
		assertArrayEquals(new double[] { x, y, z }, new double[] { at.getX(), at.getY(), at.getZ() }, 0);
	}

	private boolean cancelled(Event event) {
		server.callEvent(event);
		// The cast throws ClassCastException if the event is not Cancellable.
		return ((Cancellable) event).isCancelled();
	}

	/**
	 * Stopping must remove the tagged TNT, creeper and armor stand but leave the untagged TNT, and
	 * must send bob from the arena to the end point.
	 */
	@Test
	public void enableLoadsWhatDisableSaved() throws Exception {
		createArena();
		say("bob /tntparty join a1");
		Entity tnt = tagged(TNTPrimed.class), creeper = tagged(Creeper.class), stand = tagged(ArmorStand.class);
		Entity plain = server.spawn(server.getSpawnLocation(), TNTPrimed.class);
		server.stop();
		assertTrue(tnt.isDead() && creeper.isDead() && stand.isDead());
		assertFalse(plain.isDead());
		assertAt(5, 64, 5, player("bob"));

		List<String> log = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// The handler is on the global "TNTParty" logger only around the restart, so the list
		// holds just the load messages and later tests don't add to it.
		Logger.getLogger("TNTParty").addHandler(handler);
		start();
		Logger.getLogger("TNTParty").removeHandler(handler);
		assertEquals(Arrays.asList("Done loading 1 arenas"), log);
		// The new server has no ops, so admin is made op again before list.
		say("op admin", "admin /tntparty list", "dave /tntparty join a1");
		assertEquals("+ a1 (Min players: 2 Max players: 3)", last("admin"));
		assertAt(0, 64, 0, player("dave"));
		say("dave /tntparty leave");
		assertAt(5, 64, 5, player("dave"));
	}

	/**
	 * The dashed line is the last line of the help text.
	 */
	@Test
	public void helpIsForAdmins() {
		say("op admin", "admin /tntparty", "bob /tntparty");
		assertEquals("=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-=-", last("admin"));
		assertEquals("You don't have permission to use this!", last("bob"));
	}

	@Test
	public void listNeedsPermission() {
		createArena();
		say("admin /tntparty list", "bob /tntparty list");
		assertEquals("+ a1 (Min players: 2 Max players: 3)", last("admin"));
		assertEquals("You don't have permission to use this!", last("bob"));
	}

	@Test
	public void wandSetsPointsForAdminsOnly() {
		say("op admin", "admin /tntparty wand", "admin right 3 70 4");
		assertEquals("Spawn point set!", last("admin"));
		say("admin left 8 70 9");
		assertEquals("End point set!", last("admin"));
		say("admin /tntparty create a1 1 2", "bob /tntparty join a1");
		assertAt(3, 71, 4, player("bob"));
		say("bob /tntparty leave");
		assertAt(8, 71, 9, player("bob"));

		// The admin's inventory starts empty, so the wand is in the first slot.
		ItemStack wand = player("admin").getInventory().getContents()[0];
		assertEquals(Material.BLAZE_ROD, wand.getType());
		player("eve").getInventory().addItem(wand);
		say("eve right 0 63 0", "eve /tntparty changespawn a1");
		assertEquals("You don't have permission to use this!", last("eve"));
		// All 36 slots empty shows the wand was taken from eve, not merely ignored.
		assertEquals(Arrays.asList(new ItemStack[36]), Arrays.asList(player("eve").getInventory().getContents()));
	}

	@Test
	public void createNeedsASpawnPointFourArgumentsAndANewName() {
		say("op admin", "admin /tntparty create a1 1 2");
		assertEquals("You didn't set any spawn point yet please /tntparty wand to get wand and set the spawn point", last("admin"));
		say("admin /tntparty wand", "admin right 3 63 4", "admin /tntparty create a1 1");
		assertEquals("Wrong! use /tntparty create <arenaName> <minPlayers> <maxPlayers>", last("admin"));
		say("admin /tntparty create a1 1 2");
		assertEquals("Arena a1 created!", last("admin"));
		// create clears the selected spawn point (see changespawnMovesTheSpawnPoint), so it is
		// clicked again; otherwise the missing-spawn message would come back instead of the
		// duplicate one.
		say("admin right 3 63 4", "admin /tntparty create a1 1 2");
		assertEquals("Arena name duplicate!", last("admin"));
		say("bob /tntparty join a1", "bob /tntparty leave");
		// With no end point ever set, leaving sends bob to 0 64 0.
		assertAt(0, 64, 0, player("bob"));
	}

	@Test
	public void changespawnMovesTheSpawnPoint() {
		createArena();
		say("admin /tntparty changespawn");
		assertEquals("Wrong! Use /tntparty changespawn <arenaName>", last("admin"));
		say("admin /tntparty changespawn a1");
		// The point clicked in createArena was used up by create, so there is none to move to.
		assertEquals("You didn't set any spawn point yet please /tntparty wand to get wand and set the spawn point", last("admin"));
		say("admin right 7 63 7", "admin /tntparty changespawn nope");
		assertEquals("Arena not found!", last("admin"));
		say("admin right 7 63 7", "admin /tntparty changespawn a1", "bob /tntparty join a1");
		assertEquals("Arena a1 changed spawn!", last("admin"));
		assertAt(7, 64, 7, player("bob"));
	}

	@Test
	public void joinHealsEquipsAndTeleports() {
		createArena();
		Player bob = player("bob");
		bob.setHealth(3);
		bob.setFoodLevel(2);
		bob.getInventory().setHelmet(new ItemStack(Material.TNT));
		bob.teleport(new Location(server, 30, 64, 30));
		say("bob /tntparty join a1");
		assertEquals(20, bob.getHealth(), 0);
		assertEquals(20, bob.getFoodLevel());
		// Join removes the helmet and all armour, and puts the bat in slot 0 and the gun in slot
		// 1.
		assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(bob.getInventory().getArmorContents()));
		ItemStack[] contents = bob.getInventory().getContents();
		assertEquals("Baseball Bat", ChatColor.stripColor(contents[0].getItemMeta().getDisplayName()));
		assertEquals("TNT Gun", ChatColor.stripColor(contents[1].getItemMeta().getDisplayName()));
		assertAt(0, 64, 0, bob);

		say("eve /tntparty join", "eve /tntparty join nope");
		assertEquals("Arena not found!", last("eve"));
		// The arena holds at most 3, so eve is the one refused.
		say("carl /tntparty join a1", "dave /tntparty join a1", "eve /tntparty join a1");
		assertEquals("Arena is full!", last("eve"));
	}

	@Test
	public void leaveGivesBackInventoryAndArmour() {
		createArena();
		Player bob = player("bob");
		ItemStack sword = new ItemStack(Material.STICK), helmet = new ItemStack(Material.TNT);
		bob.getInventory().addItem(sword);
		bob.getInventory().setHelmet(helmet);
		// The extra words after the arena name do not stop the second line being taken as a join.
		say("bob /tntparty join a1", "bob /tntparty join a1 tntparty leave");
		assertEquals("You are already in an arena!", last("bob"));
		say("bob /tntparty leave");
		assertEquals("Left arena a1", last("bob"));
		assertEquals(sword, bob.getInventory().getContents()[0]);
		assertEquals(null, bob.getInventory().getContents()[1]);
		// Bukkit orders armour as boots, leggings, chestplate, helmet, so index 3 is the helmet.
		assertEquals(helmet, bob.getInventory().getArmorContents()[3]);
		assertAt(5, 64, 5, bob);
	}

	/**
	 * 600 ticks of countdown at 20 ticks a second match the 30 seconds announced.
	 */
	@Test
	public void gameCountsDownSendsWavesAndEndsWithAWinner() {
		createArena();
		say("bob /tntparty join a1", "carl /tntparty join a1", "tick 31");
		assertEquals("The game will start in 30 seconds.", last("bob"));
		// With carl gone, the countdown is abandoned within 20 ticks and restarts when he joins
		// again.
		say("carl quit", "tick 20");
		assertEquals("Not enough players to start :(", last("bob"));
		say("carl /tntparty join a1", "tick 590");
		assertEquals("The game will start in 1 second(s).", last("bob"));
		say("tick 20");
		assertEquals("The game has started!", last("bob"));
		say("dave /tntparty join a1");
		assertEquals("Arena has started or refreshing", last("dave"));
		say("tick 29");
		assertEquals("Waves 1 incomming!", last("bob"));
		say("tick 179");
		// The snapshot is one tick before wave 2, so only blocks spawned on the 180th tick after
		// wave 1 count, and exactly two of them are above y 64.
		Collection<Entity> before = all(FallingBlock.class);
		say("tick 1");
		assertEquals("Waves 2 incomming!", last("carl"));
		long risen = all(FallingBlock.class).stream().filter(block -> !before.contains(block) && block.getLocation().getY() > 64).count();
		assertEquals(2, risen);

		// carl's death leaves bob alone; 30 ticks later the win reaches admin, who is not in the
		// arena, bob is at the end point and all falling blocks are gone.
		server.callEvent(new PlayerDeathEvent(player("carl")));
		say("tick 30");
		assertEquals("Player bob just win a game on arena a1", last("admin"));
		assertAt(5, 64, 5, player("bob"));
		assertTrue(all(FallingBlock.class).isEmpty());
		// The arena still refuses joins 449 ticks after the death and takes them at 450.
		say("tick 419", "bob /tntparty join a1");
		assertEquals("Arena has started or refreshing", last("bob"));
		say("tick 1", "bob /tntparty join a1");
		assertAt(0, 64, 0, player("bob"));
	}

	@Test
	public void landingNextToAPlayerBlowsUpAtOnce() {
		startGame();
		away("carl");
		Player bob = player("bob");
		// Each tick bob stands under a falling block, so every landing is next to him; the loop
		// ends only once the plugin has removed every falling block.
		while (!all(FallingBlock.class).isEmpty()) {
			Location block = all(FallingBlock.class).iterator().next().getLocation();
			bob.teleport(new Location(server, block.getX(), 64, block.getZ()));
			say("tick 1");
		}
		assertEquals(1, all(TNTPrimed.class).size());
		TNTPrimed tnt = (TNTPrimed) all(TNTPrimed.class).iterator().next();
		assertTrue(tnt.hasMetadata("BL"));
		assertEquals(0, tnt.getFuseTicks());
		assertTrue(tnt.getNearbyEntities(2, 2, 2).contains(bob));
		// Only one primed TNT with a zero fuse is left, next to bob, and no block was placed.
		assertTrue(server.blocks.isEmpty());
	}

	@Test
	public void waveBlockBouncesUntilTwoBouncesAreLeft() {
		startGame();
		away("bob");
		away("carl");
		// Wave 1 bounces 6, 5, 4, 3 and 2 bounces left within 205 ticks; wave 2 cannot land before 209.
		List<Boolean> bounced = new ArrayList<Boolean>();
		for (int tick = 0; tick < 205; tick++) {
			Collection<Entity> flying = all(FallingBlock.class);
			say("tick 1");
			// A block from the previous snapshot being dead means a landing happened this tick; a
			// falling block now at y 64 means it was spawned again where it landed.
			if (flying.stream().anyMatch(Entity::isDead)) {
				bounced.add(all(FallingBlock.class).stream().anyMatch(block -> block.getLocation().getY() == 64));
			}
		}
		assertEquals(Arrays.asList(true, true, true, true, false), bounced);
		assertTrue(server.blocks.isEmpty());
	}

	@Test
	public void tntGunShootsThenReloads() {
		createArena();
		// hold 1 selects the TNT Gun, which join puts in slot 1.
		say("bob /tntparty join a1", "bob hold 1", "bob right 0 63 0");
		assertEquals("Cover me i'm reloading!!!", last("bob"));
		TNTPrimed tnt = (TNTPrimed) all(TNTPrimed.class).iterator().next();
		assertTrue(tnt.hasMetadata("BL"));
		assertEquals(48, tnt.getFuseTicks());
		assertTrue(player("bob").hasPotionEffect(PotionEffectType.SLOW));
		// A second shot right away, during the reload, adds no TNT; after 180 ticks a shot does.
		say("bob right 0 63 0");
		assertEquals(1, all(TNTPrimed.class).size());
		say("tick 180", "bob right 0 63 0");
		assertEquals(2, all(TNTPrimed.class).size());
	}

	@Test
	public void randomBoxGivesOneOutcome() {
		Player bob = player("bob");
		ArmorStand box = server.spawn(server.getSpawnLocation(), ArmorStand.class), other = server.spawn(server.getSpawnLocation(), ArmorStand.class);
		box.setCustomName(ChatColor.YELLOW + "!!!RANDOM BOX!!!");
		other.setCustomName("Steve");
		// Only the yellow "!!!RANDOM BOX!!!" name counts: that interaction is cancelled and the
		// box removed, while "Steve" is left alone.
		assertTrue(cancelled(new PlayerInteractAtEntityEvent(bob, box)));
		assertTrue(box.isDead());
		List<String> outcomes = Arrays.asList("Gotta go fast!!!", "!!Protect shield enabled!!", "God bless you :)", "Cyka Bljat!", "Oppss no refund!");
		assertTrue(last("bob"), outcomes.contains(last("bob")));
		boolean effect = bob.hasPotionEffect(PotionEffectType.SPEED) || bob.hasPotionEffect(PotionEffectType.HEALTH_BOOST) || bob.hasPotionEffect(PotionEffectType.HEAL);
		// Each outcome leaves a trace: a potion effect, a primed TNT, or an ocelot whose name ends
		// in "From Santa".
		assertTrue(effect || !all(TNTPrimed.class).isEmpty() || all(Ocelot.class).iterator().next().getCustomName().endsWith("From Santa"));
		assertFalse(cancelled(new PlayerInteractAtEntityEvent(bob, other)));
		assertFalse(other.isDead());
	}

	@Test
	public void arenaPlayersAreProtectedBeforeTheStart() {
		createArena();
		say("bob /tntparty join a1");
		Player bob = player("bob"), dave = player("dave");
		// Before the start, damage, hunger, pickup, drop and block breaking are cancelled for bob
		// in the arena but not for dave outside it.
		assertTrue(cancelled(new EntityDamageEvent(bob)));
		assertFalse(cancelled(new EntityDamageEvent(dave)));
		for (Player p : Arrays.asList(bob, dave)) {
			boolean inArena = p == bob;
			assertEquals(inArena, cancelled(new FoodLevelChangeEvent(p)));
			assertEquals(inArena, cancelled(new PlayerPickupItemEvent(p)));
			assertEquals(inArena, cancelled(new PlayerDropItemEvent(p)));
			assertEquals(inArena, cancelled(new BlockBreakEvent(p)));
		}
		say("bob /tntparty list");
		// Any command but leave is refused while waiting.
		assertEquals("Please be quiet while waiting for the game or not use /tntparty leave to leave the arena :)", last("bob"));
		say("bob /tntparty leave");
		assertEquals("Left arena a1", last("bob"));
	}

	@Test
	public void startedGameAllowsDamageBlocksCommandsAndLetsDeadAndQuittersOut() {
		startGame();
		assertFalse(cancelled(new EntityDamageEvent(player("bob"))));
		say("bob /tntparty leave");
		assertEquals("Game had started, please be quiet :)", last("bob"));
		PlayerDeathEvent death = new PlayerDeathEvent(player("bob"));
		server.callEvent(death);
		// After the start, death keeps the inventory and sends the player to the end point, and
		// quitting does the same for carl.
		assertTrue(death.getKeepInventory());
		assertAt(5, 64, 5, player("bob"));
		Player carl = player("carl");
		say("carl quit");
		assertAt(5, 64, 5, carl);
	}

	@Test
	public void onlyTaggedExplosionsKeepTheTerrain() {
		// Block has one method here, so a lambda can make one.
		Block block = () -> new Location(server, 1, 63, 1);
		EntityExplodeEvent tagged = new EntityExplodeEvent(tagged(TNTPrimed.class), new ArrayList<Block>(Arrays.asList(block)));
		EntityExplodeEvent plain = new EntityExplodeEvent(server.spawn(server.getSpawnLocation(), Creeper.class), new ArrayList<Block>(Arrays.asList(block)));
		server.callEvent(tagged);
		server.callEvent(plain);
		// The explosion of the tagged TNT loses its block list while the creeper's keeps its one
		// block.
		assertTrue(tagged.blockList().isEmpty());
		assertEquals(1, plain.blockList().size());
	}

	@Test
	public void removeArenaKicksPlayersOut() throws Exception {
		createArena();
		say("bob /tntparty join a1");
		// A null target means getArenaManager is static; reflection is used because plugin is
		// typed only as JavaPlugin here.
		Object manager = plugin.getClass().getMethod("getArenaManager").invoke(null);
		assertEquals(false, manager.getClass().getMethod("removeArena", String.class).invoke(manager, "nope"));
		assertEquals(true, manager.getClass().getMethod("removeArena", String.class).invoke(manager, "a1"));
		assertEquals("Arena removing by admin! Kicked all players out!", last("bob"));
		assertAt(5, 64, 5, player("bob"));
		say("bob /tntparty join a1");
		assertEquals("Arena not found!", last("bob"));
	}
}
