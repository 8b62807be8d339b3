/* Stand-in (stubs/) for WorldGuard's ProtectedRegion: an id and a box of blocks, both corners inside. */
package com.sk89q.worldguard.protection.regions;

import org.bukkit.util.Vector;

public class ProtectedRegion {
	private final String id;
	private final Vector min, max;

	public ProtectedRegion(String id, Vector min, Vector max) {
		this.id = id;
		this.min = min;
		this.max = max;
	}

	public String getId() {
		return id;
	}

	public boolean contains(int x, int y, int z) {
		return x >= min.getX() && x <= max.getX() && y >= min.getY() && y <= max.getY() && z >= min.getZ() && z <= max.getZ();
	}
}
