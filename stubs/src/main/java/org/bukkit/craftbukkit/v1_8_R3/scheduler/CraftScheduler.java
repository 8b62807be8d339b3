/* Stand-in (stubs/) for the Spigot 1.8.8 server's scheduler: sync tasks run on server ticks in the order they fall due, async tasks on a thread of their own. */
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
	private final List<CraftTask> tasks = new ArrayList<CraftTask>();
	private int nextId = 1;
	private int currentTick = 0;
	private CraftTask running;

	/**
	 * A task made now first runs on the tick delay ticks ahead (at least the next), then every
	 * period ticks if it repeats.
	 */
	private synchronized CraftTask schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
		// Takes a disabled plugin or null arguments, unlike Bukkit, which throws for either.
		CraftTask task = new CraftTask(nextId++, plugin, runnable, currentTick + Math.max(delay, 1), period, async);
		tasks.add(task);
		return task;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return runTaskLater(plugin, task, delay).getTaskId();
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return runTaskTimer(plugin, task, delay, period).getTaskId();
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return runTaskLater(plugin, task, 0);
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, -1, false);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		// A negative period repeats every tick here; Bukkit treats any negative period as run
		// once.
		return schedule(plugin, task, delay, Math.max(period, 1), false);
	}

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
		final CraftTask task = schedule(plugin, runnable, 0, -1, true);
		// A new thread for each task, where Bukkit uses a shared pool.
		new Thread(new Runnable() {
			public void run() {
				try {
					task.task.run();
				} finally {
					cancelTask(task.id);
				}
			}
		}).start();
		return task;
	}

	public synchronized void cancelTask(int taskId) {
		for (CraftTask task : new ArrayList<CraftTask>(tasks)) {
			if (task.id == taskId) {
				task.cancelled = true;
				tasks.remove(task);
			}
		}
	}

	public synchronized void cancelTasks(Plugin plugin) {
		for (CraftTask task : new ArrayList<CraftTask>(tasks)) {
			if (task.owner.equals(plugin)) {
				cancelTask(task.id);
			}
		}
	}

	public synchronized boolean isCurrentlyRunning(int taskId) {
		for (CraftTask task : tasks) {
			if (task.id == taskId) {
				return task == running || task.async;
			}
		}
		return false;
	}

	public synchronized boolean isQueued(int taskId) {
		for (CraftTask task : tasks) {
			if (task.id == taskId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the sync tasks due by this tick. As on a server, a task's exception is logged and a
	 * repeating task goes on.
	 */
	public void mainThreadHeartbeat(int tick) {
		List<CraftTask> due = new ArrayList<CraftTask>();
		synchronized (this) {
			currentTick = tick;
			for (CraftTask task : tasks) {
				if (!task.async && task.nextRun <= tick) {
					due.add(task);
				}
			}
		}
		due.sort(Comparator.comparingLong((CraftTask task) -> task.nextRun).thenComparingInt(task -> task.id));
		for (CraftTask task : due) {
			if (task.cancelled) {
				continue;
			}
			running = task;
			try {
				task.task.run();
			} catch (Throwable t) {
				System.err.println("Task #" + task.id + " for " + task.owner.getName() + " generated an exception");
				t.printStackTrace();
			}
			synchronized (this) {
				running = null;
				if (task.period > 0 && !task.cancelled) {
					task.nextRun = tick + task.period;
				} else {
					cancelTask(task.id);
				}
			}
		}
	}

	private class CraftTask implements BukkitTask {
		final int id;
		final Plugin owner;
		final Runnable task;
		final long period;
		final boolean async;
		long nextRun;
		volatile boolean cancelled;

		CraftTask(int id, Plugin owner, Runnable task, long nextRun, long period, boolean async) {
			this.id = id;
			this.owner = owner;
			this.task = task;
			this.nextRun = nextRun;
			this.period = period;
			this.async = async;
		}

		public int getTaskId() {
			return id;
		}
	}
}
