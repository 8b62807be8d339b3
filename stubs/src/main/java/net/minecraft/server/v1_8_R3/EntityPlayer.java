/* Stand-in (stubs/) for the server's internal EntityPlayer (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public class EntityPlayer extends EntityLiving {
	public PlayerConnection playerConnection = new PlayerConnection();
	private final GameProfile profile;

	public EntityPlayer(World world, GameProfile profile) {
		super(world);
		this.profile = profile;
	}

	public GameProfile getProfile() {
		return profile;
	}
}
