/* Stand-in (stubs/) for Bukkit's Player interface: the members the project and its tests call. */
package org.bukkit.entity;

public interface Player extends HumanEntity {
	public void sendMessage(String message);

	public boolean isOp();

	public void setOp(boolean value);

	public boolean hasPermission(String name);

	public void hidePlayer(Player player);

	public void showPlayer(Player player);

	public boolean canSee(Player player);
}
