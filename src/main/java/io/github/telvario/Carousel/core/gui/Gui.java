package io.github.telvario.Carousel.core.gui;

import io.github.telvario.Carousel.core.Core;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * A menu of a Row size. Its inventory's holder is an IGui pointing back here, which is how
 * GuiListener finds it; the plug-in that makes a menu acts on its clicks and on its close.
 */
public abstract class Gui {
	private final Inventory inventory;

	public Gui(String title, Row rows) {
		// The holder must exist before the inventory it holds, so it hands that inventory on.
		this.inventory = Bukkit.createInventory(new IGui(this, null) {
			@Override
			public Inventory getInventory() {
				return inventory;
			}
		}, rows.getRows(), title);
	}

	public void open(Player player) {
		player.openInventory(inventory);
	}

	/**
	 * A click in this menu, already cancelled by GuiListener.
	 */
	public abstract void onInventoryClick(InventoryClickEvent event);

	/**
	 * The menu was closed. The event may ask for it, or another Gui, to be opened again.
	 */
	public void onClose(GuiCloseEvent event) {
	}

	public void onInventoryClose(InventoryCloseEvent event) {
		final Player player = (Player) event.getPlayer();
		final GuiCloseEvent close = new GuiCloseEvent(player, this);
		onClose(close);
		if (close.willReOpen()) {
			// The server lets an inventory be opened only once the close is over.
			Bukkit.getScheduler().runTask(Core.getCore(), new BukkitRunnable() {
				@Override
				public void run() {
					close.getGui().open(player);
				}
			});
		}
	}
}
