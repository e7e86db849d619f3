// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
