/*
 * Tracks per-player countdowns, keyed by player name, in instances kept in one static registry. A
 * repeating sync task, scheduled when the class first loads, lowers every entry of every
 * registered instance once per 20 ticks and drops entries that fall below zero. The static lookups
 * search that registry in order and stop at the first instance holding the player. Loading the
 * class calls Core.getCore(), so a Core must be constructed first.
 */
package io.github.telvario.Carousel.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Cooldown {

	private Map<String, Integer> cooldown = new HashMap<String, Integer>();

	private static List<Cooldown> cooldowns = new ArrayList<Cooldown>();

	static {
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Core.getCore(), new BukkitRunnable() {

			@Override
			public void run() {

				for (Cooldown cooldown : cooldowns) {

					// A fresh map is built and swapped in, so no entry is removed from a map while
					// it is being iterated.
					Map<String, Integer> remaining = new HashMap<String, Integer>();

					for (Map.Entry<String, Integer> entry : cooldown.cooldown.entrySet()) {

						String player = entry.getKey();
						int secondsLeft = entry.getValue();
						secondsLeft--;
						// Zero is kept, so a 3-second entry reads 2, 1, 0 on the next three runs
						// and is dropped on the fourth.
						if (secondsLeft >= 0) {
							remaining.put(player, secondsLeft);
						}
					}
					cooldown.cooldown = remaining;
				}
			}
		}, 1, 20);
	}

	public Cooldown(JavaPlugin plugin) {
		cooldowns.add(this);
	}

	public void dispose() {
		this.cooldown.clear();
		cooldowns.remove(this);
	}

	public static Cooldown getCooldown(Player player) {
		for (Cooldown cooldown : cooldowns) {
			if (cooldown.isCoolingDown(player)) {
				return cooldown;
			}
		}
		return null;
	}

	public static boolean isCoolingdown(Player player) {
		for (Cooldown cooldown : cooldowns) {
			if (cooldown.isCoolingDown(player)) {
				return true;
			}
		}
		return false;
	}

	public static Cooldown getCoolDown(int index) {
		// An index past the end is clamped to the last instance; an empty registry or a negative
		// index still throws.
		return cooldowns.get((index >= cooldowns.size()) ? cooldowns.size() - 1 : index);
	}

	public boolean isCoolingDown(Player player) {
		return cooldown.containsKey(player.getName());
	}

	public void addCooldown(Player player, int seconds) {
		// An active countdown is left unchanged; setCooldown is the way to overwrite it.
		if (isCoolingDown(player))
			return;

		this.cooldown.put(player.getName(), seconds);
		// Removing and re-adding moves this instance to the end of the registry, which changes
		// which instance getCooldown finds first.
		cooldowns.remove(this);
		cooldowns.add(this);
	}

	public void removeCooldown(Player player) {
		if (isCoolingDown(player)) {
			this.cooldown.remove(player.getName());
			cooldowns.remove(this);
			cooldowns.add(this);
		}
	}

	/**
	 * Only updates a player who is already cooling down; otherwise nothing is stored.
	 */
	public void setCooldown(Player player, int seconds) {
		if (isCoolingDown(player)) {
			this.cooldown.put(player.getName(), seconds);
			cooldowns.remove(this);
			cooldowns.add(this);

		}
	}

	public boolean isCoolingDown(String player) {
		return cooldown.containsKey(player);
	}

	public void addCooldown(String player, int seconds) {
		if (isCoolingDown(player))
			return;

		this.cooldown.put(player, seconds);
		cooldowns.remove(this);
		cooldowns.add(this);

	}

	public void removeCooldown(String player) {
		if (isCoolingDown(player)) {
			this.cooldown.remove(player);
			cooldowns.remove(this);
			cooldowns.add(this);

		}
	}

	public void setCooldown(String player, int seconds) {
		if (isCoolingDown(player)) {
			this.cooldown.put(player, seconds);
			cooldowns.remove(this);
			cooldowns.add(this);

		}
	}

	/**
	 * Returns -1 when no entry exists; 0 still means cooling down during the last second.
	 */
	public int getTimeLeft(Player player) {
		if (isCoolingDown(player))
			return this.cooldown.get(player.getName());
		return -1;
	}
}
