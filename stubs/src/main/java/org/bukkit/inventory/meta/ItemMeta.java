/* Stand-in (stubs/) for Bukkit's ItemMeta: display name, lore and enchantments. */
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface ItemMeta extends Cloneable {
	public boolean hasDisplayName();

	public String getDisplayName();

	public void setDisplayName(String name);

	public boolean hasLore();

	public List<String> getLore();

	public void setLore(List<String> lore);

	public Map<Enchantment, Integer> getEnchants();

	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

	public ItemMeta clone();
}
