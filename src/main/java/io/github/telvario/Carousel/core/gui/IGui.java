/*
 * Inventory holder that ties a Bukkit inventory to its Gui, so listeners can get from an
 * inventory's holder back to its Gui.
 */
package io.github.telvario.Carousel.core.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class IGui implements InventoryHolder {
	private Gui gui;
	private Inventory inv;

	public IGui(Gui guiMenu, Inventory inv) {
		this.gui = guiMenu;
		this.inv = inv;
	}

	public Gui getGUI() {
		return gui;
	}

	@Override
	public Inventory getInventory() {
		return inv;
	}
}
