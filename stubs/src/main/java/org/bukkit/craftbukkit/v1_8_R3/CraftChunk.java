/* Stand-in (stubs/) for the Spigot 1.8.8 server's chunk: a 16 by 16 column of its world. */
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Chunk;
import org.bukkit.World;

public class CraftChunk implements Chunk {
	private final CraftWorld world;
	private final int x, z;

	public CraftChunk(CraftWorld world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}

	public boolean isLoaded() {
		return world.isChunkLoaded(x, z);
	}

	public boolean load() {
		return world.loadChunk(x, z);
	}
}
