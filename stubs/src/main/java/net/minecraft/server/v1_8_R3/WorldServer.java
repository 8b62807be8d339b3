/* Stand-in (stubs/) for the server's internal WorldServer (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

public class WorldServer extends World {
	public WorldServer(CraftWorld world) {
		super(world);
	}
}
