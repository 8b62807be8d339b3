/* Stand-in (stubs/) for the Spigot 1.8.8 server's block state: a block with no tile entity. */
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.BlockState;

public class CraftBlockState implements BlockState {
	protected final CraftBlock block;

	public CraftBlockState(CraftBlock block) {
		this.block = block;
	}

	public boolean update() {
		return true;
	}
}
