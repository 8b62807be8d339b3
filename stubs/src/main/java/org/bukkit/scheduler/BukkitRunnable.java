/* Stand-in (stubs/) for Bukkit's BukkitRunnable: a task that knows its own id once scheduled. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private int taskId = -1;

	public synchronized void cancel() throws IllegalStateException {
		Bukkit.getScheduler().cancelTask(getTaskId());
	}

	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
		checkState();
		return Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}

	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		checkState();
		return Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	public synchronized int getTaskId() throws IllegalStateException {
		if (taskId == -1) {
			throw new IllegalStateException("Not scheduled yet");
		}
		return taskId;
	}

	/**
	 * The host's part: the scheduler binds the runnable to the task it was scheduled as, however
	 * it was handed in.
	 */
	public synchronized void bindTask(int id) {
		taskId = id;
	}

	private void checkState() {
		if (taskId != -1) {
			throw new IllegalStateException("Already scheduled as " + taskId);
		}
	}
}
