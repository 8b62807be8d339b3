package io.github.telvario.Carousel.core.abilities.types;

import io.github.telvario.Carousel.core.abilities.Ability;
import io.github.telvario.Carousel.core.abilities.ActivateType;
import io.github.telvario.Carousel.core.utilities.ItemUtils;

import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class ItemAbility extends Ability {

	public ItemStack activateItem;
	public Action[] activateClick;

	/**
	 * The actions varargs array is stored as given; passing no actions leaves it empty.
	 */
	public ItemAbility(String name, int cd, ItemStack activateItem, Action... actions) {
		this.name = name;
		this.cooldown = cd;
		this.activateItem = activateItem;
		this.activateClick = actions;
		this.type = ActivateType.CLICK_ITEM;
	}

	/**
	 * Returns true if any stored action equals the event's; with an empty array no click ever
	 * matches.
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
		// Compares material and display name only, so lore and enchantments on the held item do
		// not matter.
		return isSimilar(this.activateItem, is, true, true, false, false);
	}

	public boolean isSimilar(ItemStack is1, ItemStack is2, boolean checkMaterial, boolean checkName,
			boolean checkLore, boolean checkEnchantments) {
		// Abilities compare items exactly as ItemUtils does.
		return ItemUtils.isSimilar(is1, is2, checkMaterial, checkName, checkLore, checkEnchantments);
	}
}
