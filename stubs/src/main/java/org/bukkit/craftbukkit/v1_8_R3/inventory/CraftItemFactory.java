/* Stand-in (stubs/) for the Spigot 1.8.8 server's item factory: a fresh meta for any material. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemFactory implements ItemFactory {
	public ItemMeta getItemMeta(Material material) {
		return new CraftMetaItem();
	}
}
