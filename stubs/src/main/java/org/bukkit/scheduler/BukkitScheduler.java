/* Stand-in (stubs/) for Bukkit's BukkitScheduler: tasks run on server ticks, by id. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

	public void cancelTask(int taskId);

	public void cancelTasks(Plugin plugin);

	public boolean isCurrentlyRunning(int taskId);

	public boolean isQueued(int taskId);

	public BukkitTask runTask(Plugin plugin, Runnable task);

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
