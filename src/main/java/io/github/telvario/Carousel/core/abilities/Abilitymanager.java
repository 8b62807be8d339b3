/*
 * Keeps the shared list that Ability.register adds to. The typed getter builds a new filtered list
 * on each call, so adding to its result registers nothing, and an ability with a null type makes
 * it throw.
 */
package io.github.telvario.Carousel.core.abilities;

import java.util.ArrayList;
import java.util.List;

public class Abilitymanager {

	public static List<Ability> abilities = new ArrayList<>();

	public static List<Ability> getAbilities() {
		return abilities;
	}

	public static List<Ability> getAbilities(ActivateType type) {

		List<Ability> list = new ArrayList<>();

		for (Ability ability : getAbilities()) {
			if (ability.getActivateType().equals(type)) {
				list.add(ability);
			}
		}

		return list;
	}
}
