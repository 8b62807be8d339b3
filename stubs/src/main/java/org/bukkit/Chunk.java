/* Stand-in (stubs/) for Bukkit's Chunk interface. */
package org.bukkit;

public interface Chunk {
	public int getX();

	public int getZ();

	public World getWorld();

	public boolean isLoaded();

	public boolean load();
}
