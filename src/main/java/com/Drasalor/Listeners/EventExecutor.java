/*
 * Bukkit listener holding the arena gameplay rules. Each rule scans every arena's player list;
 * arena players cannot break blocks, pick up or drop items, lose hunger or use commands, and they
 * cannot take damage before the game starts. Players who quit or die are removed from their arena.
 * Wand clicks store pending spawn and end points in Core, and the gun fires TNT. Landing bouncy
 * blocks can explode near players or spawn a random box or a creeper. The TNT, creepers and boxes
 * it spawns are tagged BL, so onEntityExplode spares blocks and Core can remove leftovers on
 * disable.
 */
package com.Drasalor.Listeners;

import com.Drasalor.ArenaManager.Arena;
import com.Drasalor.ArenaManager.BouncyBlock;
import com.Drasalor.Core.Core;
import com.Drasalor.ItemList.Items;
import com.Drasalor.utils.ChatUtilties;

import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class EventExecutor implements Listener {
	
	/**
	 * x and z are each either 0 or ±0.5 times 0.25, 0.45 or 0.65, giving magnitudes 0.125, 0.225
	 * or 0.325. y is 0.6 or about 0.822, so the result always points upward.
	 */
	public Vector getRandomVelocity() 
	{
	    Random random = new Random();
	    double power = 0.5;
	    double rix = random.nextBoolean() ? -power : power;
	    double riz = random.nextBoolean() ? -power : power;
	    double x = random.nextBoolean() ? (rix * (.25 + (random.nextInt(3) / 5.0))) : 0;
	    double y = .6 + random.nextInt(2) / 4.5;
	    double z = random.nextBoolean() ? (riz * (.25 + (random.nextInt(3) / 5.0))) : 0;
	
	    return new Vector(x, y, z);
	}
	
	@EventHandler
	public void playerUsewand(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Both checks below run on every click, because this block does not return; a held item
		// can only equal one of the two.
		if (p.getItemInHand().equals(Items.getWand())) {
			if (p.hasPermission("tntparty.admin")) {
				e.setCancelled(true);
				if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
					// Stored one block above the clicked block, so the point stands on top of that
					// block rather than inside it.
					Core.addSpawn(p, e.getClickedBlock().getLocation().add(0, 1, 0));
					ChatUtilties.broadcast(ChatColor.GREEN + "Spawn point set!", p);
				}else if(e.getAction() == Action.LEFT_CLICK_BLOCK) {
					Core.addEnd(p, e.getClickedBlock().getLocation().add(0, 1, 0));
					ChatUtilties.broadcast(ChatColor.GREEN + "End point set!", p);
				}
			} else {
				e.setCancelled(true);
				// A player without tntparty.admin loses the wand stacks and has the click
				// cancelled.
				p.getInventory().remove(Items.getWand());
				ChatUtilties.broadcast(ChatColor.RED + "You don't have permission to use this!", p);
			}
		}
		// Slowness doubles as the reload timer: while the 180-tick effect from the last shot
		// lasts, right-clicking with the gun does nothing.
		if(p.getItemInHand().equals(Items.getGun()) && !p.hasPotionEffect(PotionEffectType.SLOW)
				&& (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
			TNTPrimed tnt = e.getPlayer().getWorld().spawn(e.getPlayer().getEyeLocation(), TNTPrimed.class);
			// The TNT is launched at 1.5 times the unit direction the player faces.
			tnt.setVelocity(e.getPlayer().getLocation().getDirection().multiply(1.5));
			tnt.setMetadata("BL", new FixedMetadataValue(Core.plugin, "A blowing block!"));
			// 48 ticks is 2.4 seconds at the normal 20 ticks per second.
			tnt.setFuseTicks(48);
			e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 180, 1));
			ChatUtilties.broadcast(ChatColor.YELLOW + "Cover me i'm reloading!!!", p);
		}
	}
	
	@EventHandler
	public void playerDamage(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			for(String arenaname : Core.getArenaManager().getListofArena())
			{
				Arena arena = Core.getArenaManager().getArena(arenaname);
				// Only players waiting in a lobby are protected; once their arena has started,
				// damage goes through.
				if (arena.getPlayers().contains(p) && !arena.hasStarted()) {
					e.setCancelled(true);
					break;
				}
			}
		}
	}
	
	@EventHandler
	public void hunger(FoodLevelChangeEvent e) {
		Player p = (Player) e.getEntity();
		for (String arenaname : Core.getArenaManager().getListofArena())
		{
			Arena arena = Core.getArenaManager().getArena(arenaname);
			if (arena.getPlayers().contains(p)) {
				e.setCancelled(true);
				break;
			}
		}
	}
	
	@EventHandler
	public void playergetLuck(PlayerInteractAtEntityEvent e) {
		// Any armor stand whose color-stripped name contains RANDOM BOX counts, which matches the
		// name spawnRandomBox gives.
		if (e.getRightClicked() instanceof ArmorStand && e.getRightClicked().getCustomName() != null && ChatColor.stripColor(e.getRightClicked().getCustomName()).contains("RANDOM BOX")) {
			e.setCancelled(true);
			e.getRightClicked().getWorld().playEffect(e.getRightClicked().getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
			e.getRightClicked().getWorld().playSound(e.getRightClicked().getLocation(), Sound.LEVEL_UP, 1, 0);
			// randInt includes both ends, so each case from 1 to 6 is equally likely. Cases 4 and
			// 5 both drop TNT, so TNT comes up 2 times in 6.
			switch(randInt(1, 6)) {
			case 1:
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 8));
				ChatUtilties.broadcast(ChatColor.BLUE + "" + ChatColor.BOLD + "Gotta go fast!!!", e.getPlayer());
				break;
			case 2:
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, 100, 4));
				ChatUtilties.broadcast(ChatColor.GRAY + "" + ChatColor.BOLD + "!!Protect shield enabled!!", e.getPlayer());
				break;
			case 3:
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.HEAL, 100, 2));
				ChatUtilties.broadcast(ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "God bless you :)", e.getPlayer());
				break;
			case 4:
				TNTPrimed tnt = e.getRightClicked().getWorld().spawn(e.getRightClicked().getLocation(), TNTPrimed.class);
				tnt.setMetadata("BL", new FixedMetadataValue(Core.plugin, "A blowing block!"));
				ChatUtilties.broadcast(ChatColor.RED + "" + ChatColor.BOLD + "Cyka Bljat!", e.getPlayer());
				break;
			case 5:
				tnt = e.getRightClicked().getWorld().spawn(e.getRightClicked().getLocation(), TNTPrimed.class);
				tnt.setMetadata("BL", new FixedMetadataValue(Core.plugin, "A blowing block!"));
				ChatUtilties.broadcast(ChatColor.RED + "" + ChatColor.BOLD + "Cyka Bljat!", e.getPlayer());
				break;
			case 6:
				Ocelot oc = e.getRightClicked().getWorld().spawn(e.getRightClicked().getLocation(), Ocelot.class);
				oc.setBaby();
				oc.setFireTicks(200);
				oc.setCustomName(ChatColor.BLUE + "From Santa");
				oc.setCustomNameVisible(true);
				ChatUtilties.broadcast(ChatColor.GREEN + "" + ChatColor.BOLD + "Oppss no refund!", e.getPlayer());
				break;
			}
			// The box is removed whatever the outcome, so each box gives exactly one roll.
			e.getRightClicked().remove();
		}
	}
	
	@EventHandler
	public void playerUseCommand(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		for(String arenaname : Core.getArenaManager().getListofArena())
		{
			Arena arena = Core.getArenaManager().getArena(arenaname);
			if(arena.getPlayers().contains(p) && arena.hasStarted()) {
				ChatUtilties.broadcast(ChatColor.RED + "Game had started, please be quiet :)", p);
				e.setCancelled(true);
				break;
			}else if(arena.getPlayers().contains(p) && !e.getMessage().contains("tntparty leave"))
			{
				ChatUtilties.broadcast(ChatColor.RED + "Please be quiet while waiting for the game or not use /tntparty leave to leave the arena :)", p);
				e.setCancelled(true);
				break;
			}
		}
	}
	
	@EventHandler
	public void playerLeave(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		for (String arenaname : Core.getArenaManager().getListofArena()) {
			Arena arena = Core.getArenaManager().getArena(arenaname);
			// There is no break here, so the player is removed from every arena that lists them.
			if (arena.getPlayers().contains(p)) {
				arena.removePlayer(p);
			}
		}
	}
	
	@EventHandler
	public void preventPickup(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		for (String arenaname : Core.getArenaManager().getListofArena()) {
			Arena arena = Core.getArenaManager().getArena(arenaname);
			if (arena.getPlayers().contains(p)) {
				e.setCancelled(true);
				break;
			}
		}
	}
	
	@EventHandler
	public void preventDrop(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		for (String arenaname : Core.getArenaManager().getListofArena()) {
			Arena arena = Core.getArenaManager().getArena(arenaname);
			if (arena.getPlayers().contains(p)) {
				e.setCancelled(true);
				break;
			}
		}
	}
	
	@EventHandler
	public void onHit(BouncyBlock.BouncyBlockHitGroundEvent e) {
		// With two or fewer bounces left, the block is ended and its falling entity removed.
		if(e.getBouncesLeftUntilDeath() <= 2) {
			e.getBouncyBlock().setDead(true);
			e.getFallingBlock().remove();
		}
		// Any player within 2 blocks on each axis causes a fuse-0 TNT, which explodes at once at
		// the block's location, and ends the block.
		for (Entity en : e.getFallingBlock().getNearbyEntities(2, 2, 2)) {
			if(en instanceof Player) {
				TNTPrimed tnt = e.getBouncyBlock().getFallingBlock().getWorld().spawn(e.getBouncyBlock().getFallingBlock().getLocation(), TNTPrimed.class); 
				tnt.setMetadata("BL", new FixedMetadataValue(Core.plugin, "A blowing block!"));
				tnt.setFuseTicks(0);
				e.getBouncyBlock().setDead(true);
				e.getFallingBlock().remove();
				break;
			}
		}
		// The roll happens even after the block was ended above. Rolls 1–14 (14 in 1000) spawn a
		// random box and 15–29 (15 in 1000) spawn a creeper.
		int lucky = randInt(1, 1000);
		if (lucky < 15) {
			spawnRandomBox(e.getFallingBlock().getLocation());
		}else if(lucky < 30) {
			spawnCreeper(e.getFallingBlock().getLocation());
		}
	}
	
	private void spawnCreeper(Location loc) {
		final Creeper creep = loc.getWorld().spawn(loc, Creeper.class);
		creep.setMetadata("BL", new FixedMetadataValue(Core.plugin, "A blowing block!"));
		// Half of all creepers are spawned powered.
		if (randInt(1, 2) == 1) {
			creep.setPowered(true);
		}
		// randInt(0, 5) can return 0, which getMessage maps to its default text, so each of the
		// six names is equally likely.
		creep.setCustomName(getMessage(randInt(0, 5)));
		creep.setCustomNameVisible(true);
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		// After 280 ticks the creeper is removed with an ender-signal effect, unless it has
		// exploded first.
		scheduler.scheduleSyncDelayedTask(Core.plugin, new Runnable() {
			@Override
			public void run() {
				creep.getWorld().playEffect(creep.getLocation(), Effect.ENDER_SIGNAL, 10);
				creep.remove();
			}}, 280L);
	}
	
	@EventHandler
	public void onEntityExplode(EntityExplodeEvent e) {
		// Clearing the block list leaves the world's blocks intact while the explosion itself
		// still happens.
		if (e.blockList().size() > 0) {
			if (e.getEntity().hasMetadata("BL")) {
				e.blockList().clear();
			}
		}
	}
	
	/**
	 * Any value other than 1 to 5 keeps the default Surprise text.
	 */
	private String getMessage(int i) {
		String st = ChatColor.GOLD + "" + ChatColor.BOLD + "!!Surprise!!";
		switch(i){
		case 1:
			st = ChatColor.BLUE + "" + ChatColor.BOLD + "Turn down for what?";
			break;
		case 2:
			st = ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "I'm faded";
			break;
		case 3:
			st = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "Non staph dancin'";
			break;
		case 4:
			st = ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Sorry for party rocking";
			break;
		case 5:
			st = ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Everyday I'm shufflin'";
			break;
		}
		return st;
	}
	
	private void spawnRandomBox(Location loc) {
		// The stand is invisible and shows only the question-mark skull helmet and its name. Its
		// 200 health lets it survive the nearby explosions.
		final ArmorStand armor = loc.getWorld().spawn(loc, ArmorStand.class);
		armor.setVisible(false);
		armor.setMaxHealth(200);
		armor.setHealth(200);
		armor.setCustomNameVisible(true);
		armor.setMetadata("BL", new FixedMetadataValue(Core.plugin, "A blowing block!"));
		ItemStack is = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);

		SkullMeta sm = (SkullMeta) is.getItemMeta();
		sm.setOwner("MHF_Question");
		is.setItemMeta(sm);
		armor.setHelmet(is);
		// The name must keep RANDOM BOX once colors are stripped, because playergetLuck matches on
		// that text.
		armor.setCustomName(ChatColor.YELLOW + "" + ChatColor.BOLD + "!!!RANDOM BOX!!!");
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		// After 140 ticks an unopened box disappears; the isDead check skips boxes that were
		// already removed.
		scheduler.scheduleSyncDelayedTask(Core.plugin, new Runnable() {
			@Override
            public void run() {
               if(!armor.isDead()) {
            	   armor.remove();
               }
            }
		}, 140L);
	}
	/**
	 * Both bounds are inclusive: randInt(1, 6) is nextInt(6) + 1, which gives 1 to 6.
	 */
	public static int randInt(int min, int max) {
		Random rand = new Random();
		return rand.nextInt((max - min) + 1) + min;
	}
	
	
	@EventHandler
	public void playerDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		for(String arenaname : Core.getArenaManager().getListofArena())
		{
			Arena arena = Core.getArenaManager().getArena(arenaname);
			if (arena.getPlayers().contains(p)) {
				arena.removePlayer(p);
				// Keeping the inventory means the player's items are not dropped on death.
				e.setKeepInventory(true);
				break;
			}
		}
	}
	
	@EventHandler
	public void playerBreakBlock(BlockBreakEvent e) {
		if (e.getPlayer() != null) {
			Player p = e.getPlayer();
			for(String arenaname : Core.getArenaManager().getListofArena())
			{
				Arena arena = Core.getArenaManager().getArena(arenaname);
				// Arena players cannot break blocks whether or not the game has started.
				if (arena.getPlayers().contains(p)) {
					e.setCancelled(true);
					break;
				}
			}
		}	
	}
}
