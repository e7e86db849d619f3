// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}
