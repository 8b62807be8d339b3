/* Stand-in (stubs/) for the server's internal PacketPlayOutPlayerInfo (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class PacketPlayOutPlayerInfo implements Packet {
	public final EnumPlayerInfoAction action;
	public final List<EntityPlayer> players = new ArrayList<EntityPlayer>();

	public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, Iterable<EntityPlayer> players) {
		this.action = action;
		for (EntityPlayer player : players) {
			this.players.add(player);
		}
	}

	public enum EnumPlayerInfoAction {
		ADD_PLAYER, REMOVE_PLAYER
	}
}
