// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit;

public enum Material {
	AIR, TNT, BLAZE_ROD, STICK, IRON_BARDING, SKULL_ITEM
}
