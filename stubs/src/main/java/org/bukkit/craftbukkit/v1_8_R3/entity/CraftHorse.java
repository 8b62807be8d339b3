/* Stand-in (stubs/) for the Spigot 1.8.8 server's horse. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;

public class CraftHorse extends CraftLivingEntity implements Horse {
	private boolean tamed, adult;

	public CraftHorse(Entity entity) {
		super(entity, EntityType.HORSE);
	}

	public void setTamed(boolean tame) {
		tamed = tame;
	}

	/**
	 * Sets a flag only; Bukkit sets the age to adult.
	 */
	public void setAdult() {
		adult = true;
	}
}
