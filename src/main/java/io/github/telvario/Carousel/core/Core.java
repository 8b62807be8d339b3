/*
 * Holds the plugin and the last-built Core in static fields, and keeps a per-player scoreboard map
 * keyed by name. The constructor registers the GUI and ability listeners, then starts a task that
 * runs every tick after a 100-tick delay. Each run fires a ServerTickEvent labelled with a
 * TickType chosen from the tick count.
 */
package io.github.telvario.Carousel.core;

import io.github.telvario.Carousel.core.abilities.AbilityListener;
import io.github.telvario.Carousel.core.events.ServerTickEvent;
import io.github.telvario.Carousel.core.events.TickType;
import io.github.telvario.Carousel.core.gui.GuiListener;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;

public class Core {

	public static JavaPlugin core = null;

	public static Core instance = null;

	public static JavaPlugin getCore() {
		return core;
	}

	public static Core getInstance() {
		return instance;
	}

	public Map<String, Scoreboard> scoreboards = new HashMap<String, Scoreboard>();

	public boolean hasScoreboard(Player player) {
		if (scoreboards.containsKey(player.getName()))
			return true;
		return false;
	}

	public Scoreboard getScoreboard(Player player) {
		if (hasScoreboard(player)) {
			return scoreboards.get(player.getName());
		}
		return null;
	}

	public Core(JavaPlugin plugin) {

		instance = this;

		// This must be set before any Cooldown is used, because Cooldown's static setup schedules
		// its task on getCore().
		core = plugin;
		// Register GUI listener
		new GuiListener().registerListenersTo(plugin);

		// Register Ability Listener
		new AbilityListener(plugin);

		// Tick
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new BukkitRunnable() {
			// Counts server ticks, one per run, starting after a 100 tick delay.
			long passedTicks = 0L;
			// Counts how many times passedTicks has wrapped at the TENMINUTES interval.
			int timesReset = 0;

			public void run() {

				passedTicks++;

				// TICK stays the label when none of the intervals below divides the count.
				TickType type = TickType.TICK;

				// Checks run in this order and the first divisor wins, so a count divisible by
				// both the MINUTE and the SECOND tick counts is labelled MINUTE only.
				if ((passedTicks % TickType.TENMINUTES.getTicks()) == 0) {
					type = TickType.TENMINUTES;
					// After the reset the event for this run carries passedTicks 0, and counting
					// starts again from 1.
					passedTicks = 0;
					timesReset++;
				} else if ((passedTicks % TickType.FIVEMINUTES.getTicks()) == 0)
					type = TickType.FIVEMINUTES;
				else if ((passedTicks % TickType.MINUTE.getTicks()) == 0)
					type = TickType.MINUTE;
				else if ((passedTicks % TickType.THIRTYSECONDS.getTicks()) == 0)
					type = TickType.THIRTYSECONDS;
				else if ((passedTicks % TickType.TENSECONDS.getTicks()) == 0)
					type = TickType.TENSECONDS;
				else if ((passedTicks % TickType.FIVESECONDS.getTicks()) == 0)
					type = TickType.FIVESECONDS;
				else if ((passedTicks % TickType.SECOND.getTicks()) == 0)
					type = TickType.SECOND;
				else if ((passedTicks % TickType.TENTICKS.getTicks()) == 0)
					type = TickType.TENTICKS;
				else if ((passedTicks % TickType.FIVETICKS.getTicks()) == 0)
					type = TickType.FIVETICKS;
				else if ((passedTicks % TickType.TWOTICKS.getTicks()) == 0)
					type = TickType.TWOTICKS;

				ServerTickEvent event = new ServerTickEvent(type, passedTicks);

				Core.getCore().getServer().getPluginManager().callEvent(event);

			}

		}, 100, 1);
	}
}
