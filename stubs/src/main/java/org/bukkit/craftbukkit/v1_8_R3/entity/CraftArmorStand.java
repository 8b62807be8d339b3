/* Stand-in (stubs/) for the Spigot 1.8.8 server's armour stand. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
	/**
	 * Held here; CraftBukkit keeps both on the wrapped entity.
	 */
	private boolean gravity = true, visible = true;

	public CraftArmorStand(Entity entity) {
		super(entity, EntityType.ARMOR_STAND);
	}

	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
