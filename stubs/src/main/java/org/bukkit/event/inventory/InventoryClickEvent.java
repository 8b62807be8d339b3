/* Stand-in (stubs/) for Bukkit's InventoryClickEvent: a player clicks in an open inventory. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private boolean cancel;

	/**
	 * Only a view: no slot, click type or action, unlike Bukkit's event.
	 */
	public InventoryClickEvent(InventoryView view) {
		super(view);
	}

	public HumanEntity getWhoClicked() {
		return transaction.getPlayer();
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
