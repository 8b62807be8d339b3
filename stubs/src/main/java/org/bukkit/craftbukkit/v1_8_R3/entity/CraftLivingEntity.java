/* Stand-in (stubs/) for the Spigot 1.8.8 server's living entity. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Vector;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
	private boolean removeWhenFarAway = true;

	public CraftLivingEntity(Entity entity, EntityType type) {
		super(entity, type);
	}

	public double getEyeHeight() {
		return 0;
	}

	/**
	 * The blocks along the view from the eyes, up to maxDistance, ending at the first one that is
	 * not transparent (with null, not air).
	 */
	public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
		List<Block> blocks = new ArrayList<Block>();
		Location at = getLocation().add(0, getEyeHeight(), 0);
		Vector step = at.getDirection().multiply(0.1);
		for (int i = 0; i <= maxDistance * 10; i++, at.add(step)) {
			Block block = at.getBlock();
			Block last = blocks.isEmpty() ? null : blocks.get(blocks.size() - 1);
			if (last != null && last.getX() == block.getX() && last.getY() == block.getY() && last.getZ() == block.getZ()) {
				continue;
			}
			blocks.add(block);
			if (transparent == null ? block.getType() != Material.AIR : !transparent.contains(block.getType())) {
				break;
			}
		}
		return blocks;
	}

	public void setRemoveWhenFarAway(boolean remove) {
		removeWhenFarAway = remove;
	}
}
