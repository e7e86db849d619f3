// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface Player extends Entity, CommandSender {
	PlayerInventory getInventory();

	ItemStack getItemInHand();

	void setGameMode(GameMode mode);

	int getFoodLevel();

	void setFoodLevel(int value);

	double getHealth();

	void setHealth(double health);

	double getHealthScale();

	Location getEyeLocation();

	boolean addPotionEffect(PotionEffect effect);

	boolean hasPotionEffect(PotionEffectType type);
}
