/* Stand-in (stubs/) for Bukkit's ItemMeta: display name and lore. */
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {
	public boolean hasDisplayName();

	public String getDisplayName();

	public void setDisplayName(String name);

	public boolean hasLore();

	public List<String> getLore();

	public void setLore(List<String> lore);

	public ItemMeta clone();
}
