/* Stand-in (stubs/) for Bukkit's Block interface: one block position in a world. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	public World getWorld();

	public int getX();

	public int getY();

	public int getZ();

	public Location getLocation();

	public Material getType();

	public void setType(Material type);

	public BlockState getState();
}
