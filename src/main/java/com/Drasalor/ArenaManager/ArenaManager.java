/*
 * Keeps all arenas in one static list shared by every ArenaManager instance and finds them by
 * exact, case-sensitive name. getArena returns null when no name matches, and removeArena sends
 * the arena's players out through refreshArena before dropping it.
 */
package com.Drasalor.ArenaManager;

import com.Drasalor.utils.ChatUtilties;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;

public class ArenaManager {

	private static ArrayList<Arena> arenaList = new ArrayList<Arena>();

	/**
	 * min and max are swapped on the way in because Arena's constructor takes max first.
	 */
	public void createArena(String name, int min, int max, Location spawnpoint, Location endpoint) {
		Arena arena = new Arena(name, max, min, spawnpoint, endpoint);
		arenaList.add(arena);
	}

	public Arena getArena(String name) {
		for (Arena arena : arenaList) {
			if (arena.getName().equals(name)) {
				return arena;
			}
		}
		return null;
	}

	public Boolean removeArena(String name) {
		for (Arena arena : arenaList) {
			if (arena.getName().equals(name)) {
				ChatUtilties.broadcastArray(ChatColor.RED + "Arena removing by admin! Kicked all players out!", arena.getPlayers());
				arena.refreshArena();
				arenaList.remove(arena);
				return true;
			}
		}
		return false;
	}

	public ArrayList<String> getListofArena() {
		ArrayList<String> list = new ArrayList<String>();
		for (Arena arena : arenaList) {
			list.add(arena.getName());
		}
		return list;
	}
}
