/* Stand-in (stubs/) for the server's internal EntityLiving (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

public class EntityLiving extends Entity {
	public EntityLiving(World world) {
		super(world);
	}
}
