/* Stand-in (stubs/) for Bukkit's Tameable. */
package org.bukkit.entity;

public interface Tameable {
	public void setTamed(boolean tame);
}
