/*
 * Repeating task, scheduled by Core every 30 ticks. For each arena it starts a countdown once
 * enough players wait and the refresh delay is zero, runs game logic for started arenas, and
 * lowers the refresh delay by one per run until it reaches zero.
 */
package com.Drasalor.GameManager;

import com.Drasalor.ArenaManager.Arena;
import com.Drasalor.Core.Core;

import org.bukkit.scheduler.BukkitRunnable;

public class InGameManager extends BukkitRunnable{
	
	@Override
	public void run() {
		for (String arenaname : Core.getArenaManager().getListofArena())
		{
			Arena arena = Core.getArenaManager().getArena(arenaname);
			if (arena.getPlayers().size() >= arena.getMinPlayers() && !arena.hasStarted() && !arena.isCount() && arena.getRefreshSec() == 0) {
				arena.countDown();
			}
			else if(arena.hasStarted())
			{
				arena.gameManaging();
			}
			if (arena.getRefreshSec() > 0) {
				arena.setRefreshSec(arena.getRefreshSec() - 1);
			}
		}
	}

}
