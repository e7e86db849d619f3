// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
	boolean setOwner(String owner);
}
