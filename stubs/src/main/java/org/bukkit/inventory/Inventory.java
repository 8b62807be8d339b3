/* Stand-in (stubs/) for Bukkit's Inventory interface. */
package org.bukkit.inventory;

public interface Inventory {
	public int getSize();

	public InventoryHolder getHolder();
}
