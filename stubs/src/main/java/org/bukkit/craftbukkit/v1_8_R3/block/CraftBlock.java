/* Stand-in (stubs/) for the Spigot 1.8.8 server's block: one position in a world. */
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

public class CraftBlock implements Block {
	private final CraftWorld world;
	private final int x, y, z;

	public CraftBlock(CraftWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return world.getType(x, y, z);
	}

	public void setType(Material type) {
		world.setType(x, y, z, type);
	}

	public BlockState getState() {
		// Only SIGN_POST and CHEST get their own states here, whereas Spigot also gives wall signs
		// and trapped chests theirs.
		switch (getType()) {
			case SIGN_POST:
				return new CraftSign(this);
			case CHEST:
				return new CraftChest(this);
			default:
				return new CraftBlockState(this);
		}
	}

	/**
	 * The tile entity of this block, as CraftWorld.getTile gives it.
	 */
	public Object getTile() {
		return world.getTile(x, y, z);
	}
}
