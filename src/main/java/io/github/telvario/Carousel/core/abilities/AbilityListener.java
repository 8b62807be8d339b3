/*
 * Registers itself with the server on construction and routes events to registered abilities. A
 * click casts the first CLICK_ITEM ItemAbility that accepts the click action and matches the held
 * item. A bow shot by a player casts every SHOOT_BOW BowAbility whose bow matches the one fired.
 */
package io.github.telvario.Carousel.core.abilities;

import io.github.telvario.Carousel.core.abilities.types.BowAbility;
import io.github.telvario.Carousel.core.abilities.types.ItemAbility;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class AbilityListener implements Listener {

	public AbilityListener(JavaPlugin plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);

	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		// The filtered list is rebuilt from the shared registry on each event, so newly registered
		// abilities take effect at once.
		for (Ability ability : Abilitymanager.getAbilities(ActivateType.CLICK_ITEM)) {
			if (ability instanceof ItemAbility) {
				ItemAbility itemAbility = (ItemAbility) ability;
				if (itemAbility.isValidClick(e.getAction())) {
					if (itemAbility.isSimilar(e.getPlayer().getInventory().getItemInHand())) {
						// Only the first matching ability is cast
						ability.cast(e.getPlayer());
						return;
					}
				}
			}
		}
	}

	@EventHandler
	public void onShootBow(EntityShootBowEvent e) {
		// Shots from non-player entities are ignored.
		if (e.getEntity() instanceof Player) {
			for (Ability ability : Abilitymanager.getAbilities(ActivateType.SHOOT_BOW)) {
				if (ability instanceof BowAbility) {
					BowAbility bowAbility = (BowAbility) ability;

					// Unlike onInteract there is no return here, so several matching bow abilities
					// can all be cast for one shot.
					if (bowAbility.getBow().isSimilar(e.getBow())) {
						ability.cast((Player) e.getEntity());
					}
				}
			}
		}
	}
}
