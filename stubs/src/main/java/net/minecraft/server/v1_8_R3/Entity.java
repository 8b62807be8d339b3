/* Stand-in (stubs/) for the server's internal Entity (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

public class Entity {
	private static int entityCount;
	private final int id = entityCount++;
	public World world;
	public double locX, locY, locZ;
	public float yaw, pitch;
	private boolean invisible;
	private Entity leashHolder;
	/**
	 * The server's API object for this entity, which reads its position and yaw from here.
	 */
	public CraftEntity bukkitEntity;

	public Entity(World world) {
		this.world = world;
	}

	public int getId() {
		return id;
	}

	public void setLocation(double x, double y, double z, float yaw, float pitch) {
		this.locX = x;
		this.locY = y;
		this.locZ = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public void setInvisible(boolean flag) {
		this.invisible = flag;
	}

	public void setLeashHolder(Entity entity, boolean sendPacket) {
		this.leashHolder = entity;
	}

	public CraftEntity getBukkitEntity() {
		return bukkitEntity;
	}
}
