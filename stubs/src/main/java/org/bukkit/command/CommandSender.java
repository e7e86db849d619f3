// Stand-in for the Bukkit 1.8 API, only what the plugin and stand-in server call.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String name);
}
