/*
 * Keeps a single falling block moving by re-spawning it. spawn launches a falling block with
 * Arena's random velocity. When the server reports that entity changing a block, onLand cancels
 * the placement, fires a BouncyBlockHitGroundEvent, spends a bounce and spawns a new falling block
 * where it landed. The instance registers itself as a listener on construction, and setDead(true)
 * unregisters it.
 */
package com.Drasalor.ArenaManager;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.plugin.Plugin;

/**
 * A falling block that bounces off the ground instead of being placed. Each landing calls a
 * BouncyBlockHitGroundEvent and uses up one bounce; the block stops when none are left or once it is
 * set dead.
 */
public class BouncyBlock implements Listener {

	private Material material;
	private int bounces;
	private boolean dead, effect;
	private FallingBlock fallingBlock;

	public BouncyBlock(Material material, int bounces, Plugin plugin) {
		this.material = material;
		this.bounces = bounces;
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}

	public void spawn(Location loc) {
		fallingBlock = loc.getWorld().spawnFallingBlock(loc, material, (byte) 0);
		fallingBlock.setVelocity(Arena.getRandomVelocity());
	}

	@EventHandler
	public void onLand(EntityChangeBlockEvent e) {
		// Every registered BouncyBlock hears every block change, so only its own current entity
		// goes on; older entities stop matching once spawn replaces fallingBlock.
		if (!e.getEntity().equals(fallingBlock)) {
			return;
		}
		// No block is left where it lands.
		e.setCancelled(true);
		Location loc = fallingBlock.getLocation();
		// Listeners see the count before it is spent: starting from 3, the events carry 3, 2 and
		// 1, and the third landing ends the chain.
		Bukkit.getServer().getPluginManager().callEvent(new BouncyBlockHitGroundEvent(this, fallingBlock, bounces));
		bounces--;
		if (effect) {
			loc.getWorld().playEffect(loc, Effect.MOBSPAWNER_FLAMES, 1);
		}
		// A listener of the event above can call setDead(true) to end the chain at this landing
		// instead of respawning.
		if (!dead && bounces > 0) {
			spawn(loc);
		} else {
			setDead(true);
		}
	}

	public FallingBlock getFallingBlock() {
		return fallingBlock;
	}

	/**
	 * setDead(false) only clears the flag and does not register the listener again.
	 */
	public void setDead(boolean dead) {
		this.dead = dead;
		if (dead) {
			HandlerList.unregisterAll(this);
		}
	}

	public void setEffect(boolean effect) {
		this.effect = effect;
	}

	public static class BouncyBlockHitGroundEvent extends Event {
		private static final HandlerList handlers = new HandlerList();
		private BouncyBlock bouncyBlock;
		private FallingBlock fallingBlock;
		private int bouncesLeft;

		public BouncyBlockHitGroundEvent(BouncyBlock bouncyBlock, FallingBlock fallingBlock, int bouncesLeft) {
			this.bouncyBlock = bouncyBlock;
			this.fallingBlock = fallingBlock;
			this.bouncesLeft = bouncesLeft;
		}

		public BouncyBlock getBouncyBlock() {
			return bouncyBlock;
		}

		public FallingBlock getFallingBlock() {
			return fallingBlock;
		}

		public int getBouncesLeftUntilDeath() {
			return bouncesLeft;
		}

		@Override
		public HandlerList getHandlers() {
			return handlers;
		}

		public static HandlerList getHandlerList() {
			return handlers;
		}
	}
}
