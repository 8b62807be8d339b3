/* Stand-in (stubs/) for Bukkit's Inventory interface. */
package org.bukkit.inventory;

public interface Inventory {
	public int getSize();

	public String getTitle();

	public InventoryHolder getHolder();
}
