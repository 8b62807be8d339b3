/* Stand-in (stubs/) for the server's internal PacketPlayOutAttachEntity (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

/**
 * The 1.8 form: the leading int is 1 for a leash and 0 for riding.
 */
public class PacketPlayOutAttachEntity implements Packet {
	public final int leash;
	public final Entity entity, holder;

	public PacketPlayOutAttachEntity(int leash, Entity entity, Entity holder) {
		this.leash = leash;
		this.entity = entity;
		this.holder = holder;
	}
}
