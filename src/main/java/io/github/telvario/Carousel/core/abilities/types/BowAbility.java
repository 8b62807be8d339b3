/*
 * Ability fired by shooting a bow; the listener compares the stored bow item with the fired bow
 * using ItemStack.isSimilar.
 */
package io.github.telvario.Carousel.core.abilities.types;

import io.github.telvario.Carousel.core.abilities.Ability;
import io.github.telvario.Carousel.core.abilities.ActivateType;

import org.bukkit.inventory.ItemStack;

public class BowAbility extends Ability {

	private ItemStack bow;

	public BowAbility(String name, int cd, ItemStack shootBow) {
		this.name = name;
		this.cooldown = cd;
		this.bow = shootBow;
		this.type = ActivateType.SHOOT_BOW;

	}

	public ItemStack getBow() {
		return this.bow;
	}
}
