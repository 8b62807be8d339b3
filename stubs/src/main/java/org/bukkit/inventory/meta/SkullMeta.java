/* Stand-in (stubs/) for Bukkit's SkullMeta: the player a head shows. */
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
	public String getOwner();

	public boolean setOwner(String owner);
}
