/* Stand-in (stubs/) for the Spigot 1.8.8 server's entity: it wraps an internal entity (getHandle()), which holds its position and yaw. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

public class CraftEntity implements org.bukkit.entity.Entity {
	protected final Entity entity;
	private final EntityType type;
	private final UUID uniqueId = UUID.randomUUID();
	private Vector velocity = new Vector(0, 0, 0);
	private String customName;
	private boolean customNameVisible;
	private CraftEntity passenger, vehicle;
	private boolean dead;

	public CraftEntity(Entity entity, EntityType type) {
		this.entity = entity;
		this.type = type;
		entity.bukkitEntity = this;
	}

	public Entity getHandle() {
		return entity;
	}

	public EntityType getType() {
		return type;
	}

	public int getEntityId() {
		return entity.getId();
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public CraftWorld getWorld() {
		return entity.world.getWorld();
	}

	public Location getLocation() {
		return new Location(getWorld(), entity.locX, entity.locY, entity.locZ, entity.yaw, entity.pitch);
	}

	public boolean teleport(Location location) {
		CraftWorld to = (CraftWorld) location.getWorld();
		if (to != getWorld()) {
			getWorld().removeEntity(this);
			entity.world = to.getHandle();
			to.addEntity(this);
		}
		entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		return true;
	}

	public void setVelocity(Vector vel) {
		velocity = new Vector(vel.getX(), vel.getY(), vel.getZ());
	}

	/**
	 * The server's tick: a rider whose vehicle is gone gets off, and the entity moves by its
	 * velocity.
	 */
	public void tick() {
		if (vehicle != null && vehicle.isDead()) {
			vehicle.eject();
		}
		entity.locX += velocity.getX();
		entity.locY += velocity.getY();
		entity.locZ += velocity.getZ();
	}

	public List<org.bukkit.entity.Entity> getNearbyEntities(double x, double y, double z) {
		List<org.bukkit.entity.Entity> nearby = new ArrayList<org.bukkit.entity.Entity>(getWorld().getNearbyEntities(getLocation(), x, y, z));
		nearby.remove(this);
		return nearby;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public void setCustomNameVisible(boolean flag) {
		customNameVisible = flag;
	}

	public org.bukkit.entity.Entity getPassenger() {
		return passenger;
	}

	/**
	 * The rider leaves any vehicle it was on, and this entity's last rider gets off.
	 */
	public boolean setPassenger(org.bukkit.entity.Entity rider) {
		eject();
		if (rider != null) {
			CraftEntity newPassenger = (CraftEntity) rider;
			if (newPassenger.vehicle != null) {
				newPassenger.vehicle.eject();
			}
			passenger = newPassenger;
			newPassenger.vehicle = this;
		}
		return true;
	}

	public boolean eject() {
		if (passenger == null) {
			return false;
		}
		passenger.vehicle = null;
		passenger = null;
		return true;
	}

	public org.bukkit.entity.Entity getVehicle() {
		return vehicle;
	}

	public boolean isInsideVehicle() {
		return vehicle != null;
	}

	public boolean isDead() {
		return dead;
	}

	/**
	 * The entity leaves its world; as on a server, a rider gets off only on a later tick, so it
	 * still shows as the passenger.
	 */
	public void remove() {
		dead = true;
		getWorld().removeEntity(this);
	}
}
