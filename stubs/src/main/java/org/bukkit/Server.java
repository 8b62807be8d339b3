/* Stand-in (stubs/) for Bukkit's Server interface: the members the project calls. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	public String getVersion();

	public Collection<? extends Player> getOnlinePlayers();

	public Player getPlayer(String name);

	public PluginManager getPluginManager();

	public BukkitScheduler getScheduler();

	public World getWorld(String name);

	public World createWorld(WorldCreator creator);

	public ItemFactory getItemFactory();

	public Inventory createInventory(InventoryHolder owner, int size, String title);
}
