/* Stand-in (stubs/) for Bukkit's HumanEntity: its inventory and the one it has open. */
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, InventoryHolder {
	public String getName();

	public PlayerInventory getInventory();

	public InventoryView getOpenInventory();

	public InventoryView openInventory(Inventory inventory);

	public void closeInventory();
}
