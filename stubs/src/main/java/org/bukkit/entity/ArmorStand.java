/* Stand-in (stubs/) for Bukkit's ArmorStand. */
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
	public void setGravity(boolean gravity);

	public boolean isVisible();

	public void setVisible(boolean visible);
}
