/* Stand-in (stubs/) for Bukkit's InventoryHolder. */
package org.bukkit.inventory;

public interface InventoryHolder {
	public Inventory getInventory();
}
