// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ArmorStand extends Entity {
	void setVisible(boolean visible);

	void setMaxHealth(double health);

	void setHealth(double health);

	void setHelmet(ItemStack item);
}
