// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.entity;

public interface Creeper extends Entity {
	void setPowered(boolean value);
}
