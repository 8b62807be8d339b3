/* Stand-in (stubs/) for the Spigot 1.8.8 server's player inventory: the item in hand, air when empty. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
	private ItemStack itemInHand = new ItemStack(Material.AIR);

	public CraftInventoryPlayer(HumanEntity player) {
		super(player, 36, "container.inventory");
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack stack) {
		itemInHand = stack == null ? new ItemStack(Material.AIR) : stack;
	}
}
