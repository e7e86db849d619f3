// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Takes only the player; Bukkit's also carries the drops, dropped experience and death message.
 */
public class PlayerDeathEvent extends EntityEvent {
	private static final HandlerList handlers = new HandlerList();
	private boolean keepInventory;

	public PlayerDeathEvent(Player player) {
		super(player);
	}

	public Player getEntity() {
		return (Player) super.getEntity();
	}

	public boolean getKeepInventory() {
		return keepInventory;
	}

	public void setKeepInventory(boolean keepInventory) {
		this.keepInventory = keepInventory;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
