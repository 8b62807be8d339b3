/* Stand-in (stubs/) for the server's internal TileEntityChest (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

public class TileEntityChest {
	private String name;

	public String getName() {
		return name != null ? name : "container.chest";
	}

	public void a(String name) {
		this.name = name;
	}
}
