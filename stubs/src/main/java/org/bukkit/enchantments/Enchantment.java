// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.enchantments;

public class Enchantment {
	public static final Enchantment KNOCKBACK = new Enchantment(), LUCK = new Enchantment();

	private Enchantment() {
	}
}
