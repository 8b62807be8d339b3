/* Stand-in (stubs/) for Bukkit's Scoreboard: the project only keeps them, so no member is called. */
package org.bukkit.scoreboard;

public interface Scoreboard {
}
