/* Stand-in (stubs/) for the Spigot 1.8.8 server's inventory: its holder and size. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class CraftInventory implements Inventory {
	private final InventoryHolder holder;
	private final int size;

	public CraftInventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public InventoryHolder getHolder() {
		return holder;
	}
}
