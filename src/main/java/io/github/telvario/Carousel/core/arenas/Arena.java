/*
 * Holds an arena's name, cuboid bounds and player cap.
 */
package io.github.telvario.Carousel.core.arenas;

import java.util.List;

public class Arena {
	private CuboidSelection boundaries;
	private String name;
	private int maxPlayers, curPlayers;
	private List<String> players;
	
	public Arena(String name, CuboidSelection boundaries, int maxPlayers){
		this.boundaries = boundaries;
		this.name = name;
		// The cap is rounded up to an even number: 5 becomes 6, while 4 stays 4.
		this.maxPlayers = maxPlayers + maxPlayers % 2;
	}
}
