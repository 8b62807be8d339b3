/* Stand-in (stubs/) for the server's internal EntityBat (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.entity.EntityType;

public class EntityBat extends EntityLiving {
	public EntityBat(World world) {
		super(world);
	}

	/**
	 * A bat made by a plugin has its API object made when first asked for.
	 */
	@Override
	public CraftEntity getBukkitEntity() {
		return bukkitEntity == null ? new CraftLivingEntity(this, EntityType.BAT) : bukkitEntity;
	}
}
