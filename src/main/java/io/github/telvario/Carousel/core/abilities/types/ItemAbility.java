package io.github.telvario.Carousel.core.abilities.types;

import io.github.telvario.Carousel.core.abilities.Ability;
import io.github.telvario.Carousel.core.abilities.ActivateType;

import org.bukkit.ChatColor;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class ItemAbility extends Ability {

	public ItemStack activateItem;
	public Action[] activateClick;

	public ItemAbility(String name, int cd, ItemStack activateItem, Action... actions) {
		this.name = name;
		this.cooldown = cd;
		this.activateItem = activateItem;
		this.activateClick = actions;
		this.type = ActivateType.CLICK_ITEM;
	}

	/**
	 * With no actions given, no click is ever valid.
	 */
	public boolean isValidClick(Action action) {
		for (Action click : activateClick) {
			if (click.equals(action)) {
				return true;
			}
		}
		return false;
	}

	public boolean isSimilar(ItemStack is) {
		// Compares material, durability, meta presence and display name; lore and enchantments are
		// ignored.
		return isSimilar(this.activateItem, is, true, true, false, false);
	}

	public boolean isSimilar(ItemStack is1, ItemStack is2, boolean checkMaterial, boolean checkName,
			boolean checkLore, boolean checkEnchantments) {
		if (checkMaterial) {
			if (!is1.getType().equals(is2.getType()))
				return false;
		}

		// Durability is compared whatever the flags say.
		if (is1.getDurability() != is2.getDurability()) {
			return false;
		}

		// An item with meta never matches one without, even when no name or lore check is asked
		// for.
		if (is1.hasItemMeta() && !is2.hasItemMeta())
			return false;
		if (!is1.hasItemMeta() && is2.hasItemMeta())
			return false;

		if (is1.hasItemMeta() && is2.hasItemMeta()) {
			if (checkName) {
				if (!is1.getItemMeta().hasDisplayName() && is2.getItemMeta().hasDisplayName())
					return false;
				if (is1.getItemMeta().hasDisplayName() && !is2.getItemMeta().hasDisplayName())
					return false;
				// Names match once colour codes are stripped, ignoring case.
				if (is1.getItemMeta().hasDisplayName()
						&& !ChatColor.stripColor(is1.getItemMeta().getDisplayName()).toLowerCase()
								.equalsIgnoreCase(ChatColor.stripColor(is2.getItemMeta().getDisplayName()).toLowerCase()))
					return false;
			}
			if (checkEnchantments && !is1.getEnchantments().equals(is2.getEnchantments()))
				return false;
			if (checkLore) {
				if (!is1.getItemMeta().hasLore() && is2.getItemMeta().hasLore())
					return false;
				if (is1.getItemMeta().hasLore() && !is2.getItemMeta().hasLore())
					return false;

				if (is1.getItemMeta().hasLore() && is1.getItemMeta().getLore().size() != is2.getItemMeta().getLore().size())
					return false;
				if (is1.getItemMeta().hasLore() && is1.getItemMeta().getLore().size() == is2.getItemMeta().getLore().size()) {
					for (int i = 0; i < is1.getItemMeta().getLore().size(); i++) {
						// Lore lines are compared in order, ignoring case.
						if (!is1.getItemMeta().getLore().get(i)
								.equalsIgnoreCase(is2.getItemMeta().getLore().get(i).toLowerCase()))
							return false;
					}
					// Returns as soon as the lore matches, so any check placed after it is
					// skipped.
					return true;
				}

			}
		}
		return true;

	}
}
