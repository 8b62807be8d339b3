/* Stand-in (stubs/) for Bukkit's WorldCreator: a world asked for by name. */
package org.bukkit;

public class WorldCreator {
	private final String name;

	public WorldCreator(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}
}
