/* Stand-in (stubs/) for Bukkit's TNTPrimed. */
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
	public int getFuseTicks();

	public void setFuseTicks(int fuseTicks);
}
