/* Stand-in (stubs/) for Bukkit's Entity interface: the members the project calls. */
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Only part of Bukkit's Entity interface, which also declares members such as getServer.
 */
public interface Entity {
	public EntityType getType();

	public int getEntityId();

	public UUID getUniqueId();

	public World getWorld();

	public Location getLocation();

	public boolean teleport(Location location);

	public void setVelocity(Vector velocity);

	public List<Entity> getNearbyEntities(double x, double y, double z);

	public String getCustomName();

	public void setCustomName(String name);

	public void setCustomNameVisible(boolean flag);

	public Entity getPassenger();

	public boolean setPassenger(Entity passenger);

	public boolean eject();

	public Entity getVehicle();

	public boolean isInsideVehicle();

	public boolean isDead();

	public void remove();
}
