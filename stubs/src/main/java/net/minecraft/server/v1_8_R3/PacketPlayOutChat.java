/* Stand-in (stubs/) for the server's internal PacketPlayOutChat (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

/**
 * Type 0 is chat, 1 a system message, 2 the action bar.
 */
public class PacketPlayOutChat implements Packet {
	public final IChatBaseComponent component;
	public final byte type;

	public PacketPlayOutChat(IChatBaseComponent component, byte type) {
		this.component = component;
		this.type = type;
	}
}
