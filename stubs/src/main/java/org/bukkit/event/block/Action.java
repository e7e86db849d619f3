// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.event.block;

public enum Action {
	/**
	 * Bukkit also has LEFT_CLICK_AIR and PHYSICAL.
	 */
	RIGHT_CLICK_BLOCK, LEFT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
