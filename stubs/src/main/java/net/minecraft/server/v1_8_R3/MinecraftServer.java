/* Stand-in (stubs/) for the server's internal MinecraftServer (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

public class MinecraftServer {
	private static MinecraftServer server;
	private final PlayerList playerList = new PlayerList();

	public MinecraftServer() {
		server = this;
	}

	public static MinecraftServer getServer() {
		return server;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}
}
