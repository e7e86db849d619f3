// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;

public interface World {
	String getName();

	Location getSpawnLocation();

	<T extends Entity> T spawn(Location location, Class<T> type);

	FallingBlock spawnFallingBlock(Location location, Material material, byte data);

	Collection<Entity> getEntitiesByClasses(Class<?>... classes);

	void playEffect(Location location, Effect effect, int data);

	void playSound(Location location, Sound sound, float volume, float pitch);
}
