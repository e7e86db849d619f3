// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);
}
