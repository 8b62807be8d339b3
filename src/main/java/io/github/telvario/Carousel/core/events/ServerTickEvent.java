package io.github.telvario.Carousel.core.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ServerTickEvent extends Event {
	/**
	 * Bukkit finds listeners through this static list, so one list is shared by every instance of
	 * this event type.
	 */
	private static final HandlerList handlers = new HandlerList();
	private long ticks = 0;
	private TickType tickType = TickType.TICK;
	
	/**
	 * ticks is whatever count the caller passes in. It is not derived from tickType.
	 */
	public ServerTickEvent(TickType tickType, long ticks){
		this.tickType = tickType;
		this.ticks = ticks;
	}
	
	/**
	 * Get the tick count carried by this event.
	 * @return tick count.
	 */
	public long getTicks(){
		return ticks;
	}
	
	/**
	 * Get the type of tick.
	 * @return tick type.
	 */
	public TickType getTickType(){
		return tickType;
	}
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	/**
	 * Bukkit needs this static method on every custom event class before the event can be listened
	 * for.
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}

}
