/* Stand-in (stubs/) for Bukkit's LivingEntity interface. */
package org.bukkit.entity;

import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * Only part of Bukkit's LivingEntity, which also extends Damageable.
 */
public interface LivingEntity extends Entity {
	public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance);

	public void setRemoveWhenFarAway(boolean remove);
}
