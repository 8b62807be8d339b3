/* Stand-in (stubs/) for Bukkit's Effect enum: the constants the project and its tests name. */
package org.bukkit;

public enum Effect {
	FIREWORKS_SPARK, HAPPY_VILLAGER
}
