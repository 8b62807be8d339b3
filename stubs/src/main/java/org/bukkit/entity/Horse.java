/* Stand-in (stubs/) for Bukkit's Horse. */
package org.bukkit.entity;

public interface Horse extends LivingEntity, Tameable {
	public void setAdult();
}
