/* Stand-in (stubs/) for Bukkit's PlayerInventory: the item in hand. */
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
	public ItemStack getItemInHand();

	public void setItemInHand(ItemStack stack);
}
