// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType SPEED = new PotionEffectType(), SLOW = new PotionEffectType(), HEAL = new PotionEffectType(),
			HEALTH_BOOST = new PotionEffectType();

	private PotionEffectType() {
	}
}
