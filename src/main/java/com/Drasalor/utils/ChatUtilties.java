/*
 * Sends gray chat messages behind a shared red TNTParty tag to given players, a list of players,
 * or everyone online.
 */
package com.Drasalor.utils;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ChatUtilties {

	/**
	 * The tag has no trailing space, so each method adds one before the message.
	 */
	private static String prefix = ChatColor.DARK_GRAY + "[" + ChatColor.RED
			+ "TNTParty" + ChatColor.DARK_GRAY + "]";
	
	public static void broadcast(String msg, Player... playerList) {
		for (Player p : playerList)
			p.sendMessage(prefix + " " + ChatColor.GRAY + msg);
	}

	public static void broadcastArray(String msg, ArrayList<Player> playerList) {
		for (Player p : playerList)
			p.sendMessage(prefix + " " + ChatColor.GRAY + msg);
	}
	
	public static void broadcastServer(String msg) {
		// Reads the online players at call time.
		for (Player p : Bukkit.getServer().getOnlinePlayers())
			p.sendMessage(prefix + " " + ChatColor.GRAY + msg);
	}
	
}
