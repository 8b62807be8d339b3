/*
 * Base ability holding a name, a cooldown length, an activation type and its own Cooldown
 * instance. register creates that Cooldown and adds the ability to the shared Abilitymanager list,
 * and it must run before any cast, or getCDManager returns null. cast only refuses while the
 * caster is cooling down; it never starts a cooldown itself.
 */
package io.github.telvario.Carousel.core.abilities;

import io.github.telvario.Carousel.core.Cooldown;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Ability {

	public String name = "";

	public int cooldown = 0;

	public ActivateType type = null;

	public Cooldown cooldownObj = null;

	public boolean cast(Player caster) {

		// Casting null to Player selects the Player overload; a bare null would be ambiguous with
		// the LivingEntity one.
		return this.cast(caster, (Player) null);
	}

	public boolean cast(Player caster, Player target) {
		if (this.getCDManager().isCoolingDown(caster)) {
			return false;
		}

		return true;
	}

	public boolean cast(Player caster, LivingEntity target) {
		if (this.getCDManager().isCoolingDown(caster)) {
			return false;
		}

		return true;
	}

	public void register(JavaPlugin plugin) {
		cooldownObj = new Cooldown(plugin);
		Abilitymanager.getAbilities().add(this);
	}

	public String getName() {
		return this.name;
	}

	public int getCooldown() {
		return this.cooldown;
	}

	public ActivateType getActivateType() {
		return this.type;
	}

	public Cooldown getCDManager() {
		return this.cooldownObj;
	}
}
