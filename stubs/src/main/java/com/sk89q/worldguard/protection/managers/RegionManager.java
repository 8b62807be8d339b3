/* Stand-in (stubs/) for WorldGuard's RegionManager: the regions of one world. */
package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.List;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Location;

public class RegionManager {
	private final List<ProtectedRegion> regions = new ArrayList<ProtectedRegion>();

	public void addRegion(ProtectedRegion region) {
		regions.add(region);
	}

	/**
	 * The regions whose box holds the location's block.
	 */
	public ApplicableRegionSet getApplicableRegions(Location location) {
		List<ProtectedRegion> applicable = new ArrayList<ProtectedRegion>();
		for (ProtectedRegion region : regions) {
			if (region.contains(location.getBlockX(), location.getBlockY(), location.getBlockZ())) {
				applicable.add(region);
			}
		}
		return new ApplicableRegionSet(applicable);
	}
}
