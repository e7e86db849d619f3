/*
 * Handles /tntparty, choosing a subcommand from args[0] without regard to case: list, create,
 * wand, changespawn, join or leave. Arenas are reached through Core.getArenaManager(). create and
 * changespawn use a location the player marked earlier with Core.getSpawnset (create may also use
 * Core.getEndset) and clear it afterwards. Admin branches require tntparty.admin, list also
 * accepts tntparty.viewlist, and join and leave need no permission.
 */
package com.Drasalor.Command;

import com.Drasalor.ArenaManager.Arena;
import com.Drasalor.Core.Core;
import com.Drasalor.ItemList.Items;
import com.Drasalor.utils.ChatUtilties;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements CommandExecutor {
	/**
	 * Always returns true, as each branch sends its own messages. Every branch casts sender to
	 * Player, so a console sender is refused first.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("tntparty")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "Only players can use this!");
				return true;
			}
			// An unknown subcommand matches no branch and gets no reply.
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("list")) {
					Player p = (Player) sender;
					if (p.hasPermission("tntparty.viewlist") || p.hasPermission("tntparty.admin")) {
						ChatUtilties.broadcast("Available Arenas:", p);
						// Each name comes from the manager's own list, so getArena(st) finds it,
						// and each line looks the arena up twice to read min and max.
						for (String st : Core.getArenaManager().getListofArena()) {
							ChatUtilties.broadcast(ChatColor.GREEN + "+" + ChatColor.GOLD + " " + st + ChatColor.GRAY + " (Min players: "
									+ ChatColor.GREEN + Core.getArenaManager().getArena(st).getMinPlayers() + ChatColor.GRAY + " Max players: "
									+ ChatColor.GREEN + Core.getArenaManager().getArena(st).getMaxPlayers() + ChatColor.GRAY + ")", p);
						}
						return true;
					}
					ChatUtilties.broadcast(ChatColor.RED + "You don't have permission to use this!", p);
				} else if (args[0].equalsIgnoreCase("create")) {
					Player p = (Player) sender;
					if (p.hasPermission("tntparty.admin")) {
						// create needs a marked spawn point first, given through the wand.
						if (Core.getSpawnset(p) != null) {
							// Exactly four arguments: create, name, min, max, with whole numbers for
							// min and max. Anything else gets the usage message.
							if (args.length == 4 && args[2].matches("-?\\d+") && args[3].matches("-?\\d+")) {
								// The regex lets negative numbers through, and a digit string too
								// long for int passes it too but makes Integer.valueOf throw.
								if (Core.getArenaManager().getArena(args[1]) == null) {
									// With no marked end point, the arena's end point is the spawn
									// location of the world its spawnpoint is in. The end mark is
									// cleared only when it was used.
									if (Core.getEndset(p) != null) {
										Core.getArenaManager().createArena(args[1], Integer.valueOf(args[2]), Integer.valueOf(args[3]),
												Core.getSpawnset(p), Core.getEndset(p));
										Core.removeEndset(p);
									} else {
										Core.getArenaManager().createArena(args[1], Integer.valueOf(args[2]), Integer.valueOf(args[3]),
												Core.getSpawnset(p), Core.getSpawnset(p).getWorld().getSpawnLocation());
									}
									ChatUtilties.broadcast(ChatColor.GREEN + "Arena " + ChatColor.GOLD + args[1] + ChatColor.GREEN + " created!", p);
								} else {
									ChatUtilties.broadcast(ChatColor.RED + "Arena name duplicate!", p);
								}
								// The spawn mark is cleared after a duplicate name as well, so a
								// retry needs a new mark.
								Core.removeSpawnset(p);
							} else {
								ChatUtilties.broadcast(ChatColor.RED + "Wrong! use /tntparty create <arenaName> <minPlayers> <maxPlayers>", p);
							}
						} else {
							ChatUtilties.broadcast(
									ChatColor.RED + "You didn't set any spawn point yet please /tntparty wand to get wand and set the spawn point", p);
						}
					} else {
						ChatUtilties.broadcast(ChatColor.RED + "You don't have permission to use this!", p);
					}
				} else if (args[0].equalsIgnoreCase("wand")) {
					Player p = (Player) sender;
					if (p.hasPermission("tntparty.admin")) {
						// Gives the wand only, and the marks it makes are read later through
						// Core.getSpawnset and Core.getEndset.
						p.getInventory().addItem(Items.getWand());
					} else {
						ChatUtilties.broadcast(ChatColor.RED + "You don't have permission to use this!", p);
					}
				} else if (args[0].equalsIgnoreCase("changespawn")) {
					Player p = (Player) sender;
					if (p.hasPermission("tntparty.admin")) {
						if (args.length > 1) {
							// As with create, the spawn mark is cleared even when the named arena
							// is not found.
							if (Core.getSpawnset(p) != null) {
								if (Core.getArenaManager().getArena(args[1]) != null) {
									Core.getArenaManager().getArena(args[1]).changeSpawnpoint(Core.getSpawnset(p));
									ChatUtilties.broadcast(ChatColor.GREEN + "Arena " + ChatColor.GOLD + args[1] + ChatColor.GREEN + " changed spawn!", p);
								} else {
									ChatUtilties.broadcast(ChatColor.RED + "Arena not found!", p);
								}
								Core.removeSpawnset(p);
							} else {
								ChatUtilties.broadcast(
										ChatColor.RED + "You didn't set any spawn point yet please /tntparty wand to get wand and set the spawn point", p);
							}
						} else {
							ChatUtilties.broadcast(ChatColor.RED + "Wrong! Use /tntparty changespawn <arenaName>", p);
						}
					} else {
						ChatUtilties.broadcast(ChatColor.RED + "You don't have permission to use this!", p);
					}
				} else if (args[0].equalsIgnoreCase("join")) {
					Player p = (Player) sender;
					// A player already in an arena is refused, since joining again would store the
					// arena items over their own.
					for (String arenaname : Core.getArenaManager().getListofArena()) {
						if (Core.getArenaManager().getArena(arenaname).getPlayers().contains(p)) {
							ChatUtilties.broadcast(ChatColor.RED + "You are already in an arena!", p);
							return true;
						}
					}
					// The arena name in args[1] has to match exactly, because getArena compares
					// without ignoring case.
					if (args.length > 1) {
						if (Core.getArenaManager().getArena(args[1]) != null) {
							Arena arena = Core.getArenaManager().getArena(args[1]);
							// Full, started and refreshing arenas all refuse the join.
							if (arena.getPlayers().size() < arena.getMaxPlayers()) {
								// refresh must be exactly 0, and refreshArena sets it to 15. Only
								// isPlaying is checked, so a player can still join during a
								// countdown.
								if (arena.hasStarted() == false && arena.getRefreshSec() == 0) {
									arena.addPlayer(p);
								} else {
									ChatUtilties.broadcast(ChatColor.RED + "Arena has started or refreshing", p);
								}
							} else {
								ChatUtilties.broadcast(ChatColor.RED + "Arena is full!", p);
							}
						} else {
							ChatUtilties.broadcast(ChatColor.RED + "Arena not found!", p);
						}
					} else {
						ChatUtilties.broadcast(ChatColor.RED + "Wrong! Use /tntparty join <arenaName>", p);
					}
				} else if (args[0].equalsIgnoreCase("leave")) {
					Player p = (Player) sender;
					// Removes the player from the first arena that lists them. A player in no
					// arena gets no reply.
					for (String arenaname : Core.getArenaManager().getListofArena()) {
						Arena arena = Core.getArenaManager().getArena(arenaname);
						if (arena.getPlayers().contains(p)) {
							arena.removePlayer(p);
							ChatUtilties.broadcast(ChatColor.GREEN + "Left arena " + arena.getName(), p);
							return true;
						}
					}
				}
			} else {
				// With no arguments, admins get the help text and others get a permission message.
				Player p = (Player) sender;
				if (p.hasPermission("tntparty.admin")) {
					ChatUtilties.broadcast(ChatColor.RED + "-=-=-=-=-=-=-=-" + ChatColor.DARK_BLUE + "TNT Party" + ChatColor.RED + "-=-=-=-=-=-=-=-", p);
					ChatUtilties.broadcast(ChatColor.GREEN + "/tntparty create <arenaName> <minPlayers> <maxPlayers>" + ChatColor.AQUA + " - Create an arena",
							p);
					ChatUtilties.broadcast(ChatColor.GREEN + "/tntparty changespawn <arenaName>" + ChatColor.AQUA + " - Change spawn an arena", p);
					ChatUtilties.broadcast(ChatColor.GREEN + "/tntparty join <arenaName>" + ChatColor.AQUA + " - Join an arena", p);
					ChatUtilties.broadcast(ChatColor.GREEN + "/tntparty leave" + ChatColor.AQUA + " - Leave an arena", p);
					ChatUtilties.broadcast(ChatColor.GREEN + "/tntparty wand" + ChatColor.AQUA + " - Get a set spawn wand", p);
					ChatUtilties.broadcast(ChatColor.RED + "=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-=-", p);
				} else {
					ChatUtilties.broadcast(ChatColor.RED + "You don't have permission to use this!", p);
				}
			}
		}
		return true;
	}
}
