/* Stand-in (stubs/) for the Spigot 1.8.8 server's chest state, which holds the chest's tile entity in its field chest. */
package org.bukkit.craftbukkit.v1_8_R3.block;

import net.minecraft.server.v1_8_R3.TileEntityChest;

import org.bukkit.block.Chest;

public class CraftChest extends CraftBlockState implements Chest {
	private final TileEntityChest chest;

	public CraftChest(CraftBlock block) {
		super(block);
		chest = (TileEntityChest) block.getTile();
	}
}
