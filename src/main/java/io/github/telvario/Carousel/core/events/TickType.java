package io.github.telvario.Carousel.core.events;

/**
 * Each constant holds its length in server ticks. SECOND is 20, which assumes the normal 20 ticks
 * per second.
 */
public enum TickType {
	TICK(1L),
	TWOTICKS(2L),
	FIVETICKS(5L),
	TENTICKS(10L),
	SECOND(20L),
	FIVESECONDS(100L),
	TENSECONDS(200L),
	THIRTYSECONDS(600L),
	MINUTE(1200L),
	FIVEMINUTES(6000L),
	TENMINUTES(12000L);
	private long ticks;
	
	private TickType(long ticks){
		this.ticks = ticks;
	}
	
	/**
	 * Get the amount of ticks of this type.
	 * @return ticks.
	 */
	public long getTicks(){
		return ticks;
	}
	
	/**
	 * Compare with the ticks of the given type.
	 * @param type to compare
	 * @return if same ticks, or is a multiple / equally divided.
	 */
	public boolean equals(TickType type){
		return ((getTicks() == type.getTicks()) || ((getTicks() > type.getTicks()) && ((getTicks() % type.getTicks() == 0))));
	}
}
