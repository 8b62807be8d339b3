package io.github.telvario.Carousel.core.arenas;

import org.bukkit.Location;

/**
 * The cuboid between two corner locations.
 */
public class CuboidSelection {
	private Location first, second;

	public CuboidSelection(Location first, Location second) {
		this.first = first;
		this.second = second;
	}
}
