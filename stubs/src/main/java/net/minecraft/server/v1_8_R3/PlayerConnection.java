/* Stand-in (stubs/) for the server's internal PlayerConnection (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerConnection {
	/**
	 * Every packet sent to this player, in order.
	 */
	public final List<Packet> sentPackets = Collections.synchronizedList(new ArrayList<Packet>());

	public void sendPacket(Packet packet) {
		sentPackets.add(packet);
	}
}
