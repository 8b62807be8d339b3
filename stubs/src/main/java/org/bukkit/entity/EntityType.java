/* Stand-in (stubs/) for Bukkit's EntityType enum: the constants the project and its tests name, each living or not. */
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM(false), LEASH_HITCH(false), PAINTING(false), ENDER_PEARL(false), THROWN_EXP_BOTTLE(false), ITEM_FRAME(false), WITHER_SKULL(false), PRIMED_TNT(false), FALLING_BLOCK(false), MINECART_TNT(false),
	ARMOR_STAND(true), GHAST(true), WITHER(true), BAT(true), PIG(true), HORSE(true),
	ENDER_CRYSTAL(false), FISHING_HOOK(false), WEATHER(false), PLAYER(true), COMPLEX_PART(false), UNKNOWN(false);

	private final boolean living;

	private EntityType(boolean living) {
		this.living = living;
	}

	public boolean isAlive() {
		return living;
	}
}
