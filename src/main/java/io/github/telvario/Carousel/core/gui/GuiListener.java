/*
 * Passes clicks and closes on inventories whose holder is an IGui to that holder's Gui. It also
 * closes every such menu when the plugin it was registered to is disabled. The constructor stores
 * the object in a static field that registration reads, so an object must be constructed before
 * registerListenersTo is called. The plugin recorded at registration is what isRegisteredTo and
 * the disable handler compare against.
 */
package io.github.telvario.Carousel.core.gui;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

public class GuiListener implements Listener {

	private Plugin javaPlugin = null;
	/**
	 * Each constructor call overwrites this, so the most recently built listener is the one that
	 * gets registered and checked.
	 */
	private static GuiListener instance = null;

	public GuiListener() {
		instance = this;
	}
	
	public static GuiListener getInstance(){
		return instance;
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onInventoryClick(InventoryClickEvent event) {
		if (event.getWhoClicked() instanceof Player && event.getInventory().getHolder() instanceof IGui) {
			// The click is cancelled before the Gui sees it, so items in a menu stay put unless
			// the Gui's own handler changes that.
			event.setCancelled(true);
			((IGui) event.getInventory().getHolder()).getGUI().onInventoryClick(event);
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onInventoryClose(InventoryCloseEvent event) {
		if (event.getPlayer() instanceof Player && event.getInventory().getHolder() instanceof IGui) {
			((IGui) event.getInventory().getHolder()).getGUI().onInventoryClose(event);
		}
	}

	/**
	 * Registers Listeners to a plugin.
	 * 
	 * @param plugin
	 */
	public void registerListenersTo(JavaPlugin plugin) {
		if (!isRegisteredTo(plugin)) {
			// Registers the static instance rather than this, so a second GuiListener object
			// registers the first one only if it was built last.
			plugin.getServer().getPluginManager().registerEvents(instance, plugin);
			this.javaPlugin = plugin;
		}
	}

	/**
	 * If listeners already registered to plugin.
	 * 
	 * @param plugin
	 * @return registered or not.
	 */
	public boolean isRegisteredTo(JavaPlugin plugin) {
		// Returns true only when the plugin matches the stored one and the instance is still in
		// that plugin's handler list, so a listener unregistered elsewhere can be registered
		// again.
		if (plugin.equals(javaPlugin)) {
			for (RegisteredListener rl : HandlerList.getRegisteredListeners(plugin)) {
				if (rl.getListener().equals(instance)) {
					return true;
				}
			}
		}
		return false;
	}

	@EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
	public void onPluginDisableEvent(PluginDisableEvent event) {
		if (event.getPlugin().equals(javaPlugin)) {
			closeAllOpenMenus();
			// Clearing the plugin makes isRegisteredTo return false afterwards, so the listener
			// can be registered again later.
			javaPlugin = null;
		}
	}

	/**
	 * Closes all open menus.
	 */
	public void closeAllOpenMenus() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getOpenInventory() != null) {
				Inventory top = p.getOpenInventory().getTopInventory();

				// Only the top inventory is checked, because the menu holder sits on that view and
				// not on the player's own inventory.
				if (top.getHolder() instanceof IGui) {
					p.closeInventory();
				}
			}
		}
	}
}
