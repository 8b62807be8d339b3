/* Stand-in (stubs/) for WorldGuard's plugin: a region manager per world. */
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
	private final Map<String, RegionManager> managers = new HashMap<String, RegionManager>();

	public RegionManager getRegionManager(World world) {
		// An unknown world gets a new empty manager here; WorldGuard's comes with the world's
		// loaded regions.
		if (!managers.containsKey(world.getName())) {
			managers.put(world.getName(), new RegionManager());
		}
		return managers.get(world.getName());
	}
}
