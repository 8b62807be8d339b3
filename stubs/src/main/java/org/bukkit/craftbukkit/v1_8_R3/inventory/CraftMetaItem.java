/* Stand-in (stubs/) for the Spigot 1.8.8 server's item meta: display name, lore, enchantments and a skull's owner. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaItem implements SkullMeta {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new HashMap<Enchantment, Integer>();
	private String owner;

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new HashMap<Enchantment, Integer>(enchants);
	}

	/**
	 * Stores any level and ignores ignoreLevelRestriction, unlike Bukkit, which refuses levels
	 * outside the enchantment's range unless told to ignore it.
	 */
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		return !Objects.equals(enchants.put(ench, level), level);
	}

	public String getOwner() {
		return owner;
	}

	/**
	 * Always true here; Bukkit refuses names over 16 characters and returns false.
	 */
	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}

	@Override
	public CraftMetaItem clone() {
		CraftMetaItem meta = new CraftMetaItem();
		meta.displayName = displayName;
		meta.setLore(lore);
		meta.enchants.putAll(enchants);
		meta.owner = owner;
		return meta;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CraftMetaItem)) {
			return false;
		}
		CraftMetaItem meta = (CraftMetaItem) o;
		return Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore) && enchants.equals(meta.enchants) && Objects.equals(owner, meta.owner);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, enchants, owner);
	}
}
