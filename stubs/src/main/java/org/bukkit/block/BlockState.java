/* Stand-in (stubs/) for Bukkit's BlockState: a snapshot of a block that update() writes back. */
package org.bukkit.block;

public interface BlockState {
	public boolean update();
}
