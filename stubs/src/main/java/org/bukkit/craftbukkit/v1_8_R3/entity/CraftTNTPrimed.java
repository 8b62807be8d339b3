/* Stand-in (stubs/) for the Spigot 1.8.8 server's primed TNT. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;

public class CraftTNTPrimed extends CraftEntity implements TNTPrimed {
	/**
	 * Never counts down here, unlike a server's ticking fuse.
	 */
	private int fuseTicks = 80;

	public CraftTNTPrimed(Entity entity) {
		super(entity, EntityType.PRIMED_TNT);
	}

	public int getFuseTicks() {
		return fuseTicks;
	}

	public void setFuseTicks(int fuseTicks) {
		this.fuseTicks = fuseTicks;
	}
}
