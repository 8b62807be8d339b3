/* Stand-in (stubs/) for Bukkit's Chest block state. */
package org.bukkit.block;

public interface Chest extends BlockState {
}
