/* Stand-in (stubs/) for Bukkit's Enchantment: the enchantments the tests name, told apart by identity. */
package org.bukkit.enchantments;

public class Enchantment {
	public static final Enchantment DAMAGE_ALL = new Enchantment();
}
