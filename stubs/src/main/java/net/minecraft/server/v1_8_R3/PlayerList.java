/* Stand-in (stubs/) for the server's internal PlayerList (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class PlayerList {
	/**
	 * Every player moved by moveToWorld, in order.
	 */
	public final List<EntityPlayer> moved = new ArrayList<EntityPlayer>();

	/**
	 * Respawns the player at the location, in the world of that dimension.
	 */
	public EntityPlayer moveToWorld(EntityPlayer player, int dimension, boolean keepData, Location location, boolean avoidSuffocation) {
		moved.add(player);
		player.getBukkitEntity().teleport(location);
		return player;
	}
}
