/* Stand-in (stubs/) for Bukkit's ChunkUnloadEvent: a chunk is about to be unloaded. */
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Extends Event directly; Bukkit's extends ChunkEvent, a WorldEvent, also giving getWorld.
 */
public class ChunkUnloadEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Chunk chunk;
	private boolean cancel;

	public ChunkUnloadEvent(Chunk chunk) {
		this.chunk = chunk;
	}

	public Chunk getChunk() {
		return chunk;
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
