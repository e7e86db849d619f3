/*
 * Builds the plugin's special items anew on every call. The listener recognises a held wand or gun
 * by equals against a freshly built copy, so the name, enchantments and lore set here must stay
 * identical to those on the items players were given.
 */
package com.Drasalor.ItemList;

import java.util.Arrays;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Items {
	
	public static ItemStack getWand() {
		ItemStack item = new ItemStack(Material.BLAZE_ROD);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.GOLD + "Right click to set spawnpoint, left click to set end point");
		// The final true lets level 10 exceed the enchantment's normal maximum.
		meta.addEnchant(Enchantment.LUCK, 10, true);
		item.setItemMeta(meta);
		return item;
	}
	
	public static ItemStack getStick() {
		ItemStack item = new ItemStack(Material.STICK);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD +  "Baseball Bat");
		meta.addEnchant(Enchantment.KNOCKBACK, 10, true);
		item.setItemMeta(meta);
		return item;
	}
	
	public static ItemStack getGun() {
		ItemStack item = new ItemStack(Material.IRON_BARDING);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD +  "TNT Gun");
		meta.setLore(Arrays.asList(ChatColor.DARK_PURPLE + "!Right click to shoot out a TNT!"));
		item.setItemMeta(meta);
		return item;
	}

}
