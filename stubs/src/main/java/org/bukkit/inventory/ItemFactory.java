/* Stand-in (stubs/) for Bukkit's ItemFactory: the meta for a material. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
	public ItemMeta getItemMeta(Material material);
}
