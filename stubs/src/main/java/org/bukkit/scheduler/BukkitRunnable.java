/* Stand-in (stubs/) for Bukkit's BukkitRunnable: a task that knows its own id once scheduled through its own methods. */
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
		return setupId(Bukkit.getScheduler().runTaskLater(plugin, this, delay));
	}

	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		checkState();
		return setupId(Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period));
	}

	public synchronized int getTaskId() throws IllegalStateException {
		if (taskId == -1) {
			throw new IllegalStateException("Not scheduled yet");
		}
		return taskId;
	}

	/**
	 * Only these methods tell the runnable its id: one handed to the scheduler directly is run,
	 * but never learns it, so cancel() and getTaskId() in it throw.
	 */
	private BukkitTask setupId(BukkitTask task) {
		taskId = task.getTaskId();
		return task;
	}

	private void checkState() {
		if (taskId != -1) {
			throw new IllegalStateException("Already scheduled as " + taskId);
		}
	}
}
