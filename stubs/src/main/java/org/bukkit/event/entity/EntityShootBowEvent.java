/* Stand-in (stubs/) for Bukkit's EntityShootBowEvent: an entity shoots a bow. */
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvent extends EntityEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final ItemStack bow;
	private boolean cancel;

	/**
	 * No projectile or force, which Bukkit's event also carries.
	 */
	public EntityShootBowEvent(LivingEntity shooter, ItemStack bow) {
		super(shooter);
		this.bow = bow;
	}

	public ItemStack getBow() {
		return bow;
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
