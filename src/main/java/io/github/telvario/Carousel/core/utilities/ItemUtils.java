/*
 * Static helpers for Bukkit item stacks and materials: a configurable similarity test between two
 * stacks, sword and armor-slot classification, a per-material upper bound used to pick a random
 * data value, glass color data bytes, and building a skull item for a player name. The combined
 * checks isValidWepOrArm and isArmor just OR the single-slot checks, and calculateRandomDur takes
 * its bound from getMaxDur. No method keeps state.
 */
package io.github.telvario.Carousel.core.utilities;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemUtils {

	/**
	 * Checks run in a fixed order and return false at the first mismatch. Durability is compared
	 * whatever the flags say, and meta presence must match on both sides even when every flag is
	 * false. Display names are compared after stripping color codes and ignoring case, so a
	 * colored "Sword" matches a plain "sword". Lore lines are compared pairwise, ignoring case but
	 * keeping color codes. Both stacks are dereferenced at once, so neither may be null.
	 */
	public static boolean isSimilar(ItemStack first, ItemStack second, boolean checkMaterial, boolean checkName, boolean checkLore, boolean checkEnchantments) {
		if (checkMaterial) {
			if (!first.getType().equals(second.getType())) return false;
		}

		if (first.getDurability() != second.getDurability()) return false;

		if (first.hasItemMeta() && !second.hasItemMeta()) return false;
		if (!first.hasItemMeta() && second.hasItemMeta()) return false;

		if (first.hasItemMeta() && second.hasItemMeta()) {
			if (checkName) {
				if (!first.getItemMeta().hasDisplayName() && second.getItemMeta().hasDisplayName()) return false;
				if (first.getItemMeta().hasDisplayName() && !second.getItemMeta().hasDisplayName()) return false;
				if (first.getItemMeta().hasDisplayName() && !ChatColor.stripColor(first.getItemMeta().getDisplayName()).toLowerCase()
						.equalsIgnoreCase(ChatColor.stripColor(second.getItemMeta().getDisplayName()).toLowerCase()
								)) {
					return false;
				}
			}
			if (checkLore) {
				if (!first.getItemMeta().hasLore() && second.getItemMeta().hasLore()) return false;
				if (first.getItemMeta().hasLore() && !second.getItemMeta().hasLore()) return false;
				if (first.getItemMeta().hasLore() && first.getItemMeta().getLore().size() != second.getItemMeta().getLore().size()) return false;

				if (first.getItemMeta().hasLore() && first.getItemMeta().getLore().size() == second.getItemMeta().getLore().size()) {
					for (int i = 0; i < first.getItemMeta().getLore().size(); i++) {
						if (!first.getItemMeta().getLore().get(i).equalsIgnoreCase(second.getItemMeta().getLore().get(i).toLowerCase()))
							return false;
					}
				}
			}
			// Enchantments are compared as whole maps, so levels count as well as types. This
			// check is only reached when both stacks have meta.
			if (checkEnchantments && !first.getEnchantments().equals(second.getEnchantments())) return false;
		}
		return true;
	}

	/**
	 * Only the five sword materials count as weapons. Any other material, including axes and bows,
	 * falls to the default case and returns false.
	 */
	public static boolean isValidWeapon(Material mat){
		switch(mat){
			case IRON_SWORD:
			case WOOD_SWORD:
			case STONE_SWORD:
			case DIAMOND_SWORD:
			case GOLD_SWORD:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Returns true for any of the five swords or any of the twenty helmet, chestplate, leggings or
	 * boots materials.
	 */
	public static boolean isValidWepOrArm(Material mat) {

		if (isValidWeapon(mat) || isValidHelmet(mat) || isValidChestplate(mat) || isValidLeggings(mat) || isValidBoots(mat))
			return true;
		return false;
	}

	public static boolean isArmor(Material mat) {

		if (isValidHelmet(mat) || isValidChestplate(mat) || isValidLeggings(mat) || isValidBoots(mat))
			return true;
		return false;
	}

	public static boolean isValidHelmet(Material mat) {

		switch(mat) {
			case LEATHER_HELMET:
			case CHAINMAIL_HELMET:
			case IRON_HELMET:
			case DIAMOND_HELMET:
			case GOLD_HELMET:
				return true;
			default:
				return false;
		}

	}

	public static boolean isValidChestplate(Material mat) {

		switch(mat) {
			case LEATHER_CHESTPLATE:
			case CHAINMAIL_CHESTPLATE:
			case IRON_CHESTPLATE:
			case DIAMOND_CHESTPLATE:
			case GOLD_CHESTPLATE:
				return true;
			default:
				return false;
		}

	}

	public static boolean isValidLeggings(Material mat) {

		switch(mat) {
			case LEATHER_LEGGINGS:
			case CHAINMAIL_LEGGINGS:
			case IRON_LEGGINGS:
			case DIAMOND_LEGGINGS:
			case GOLD_LEGGINGS:
				return true;
			default:
				return false;
		}

	}

	public static boolean isValidBoots(Material mat) {

		switch(mat) {
			case LEATHER_BOOTS:
			case CHAINMAIL_BOOTS:
			case IRON_BOOTS:
			case DIAMOND_BOOTS:
			case GOLD_BOOTS:
				return true;
			default:
				return false;
		}

	}

	/**
	 * Returns a per-material upper bound: 15 for the colored blocks, the listed sword values, and
	 * 1 for any material not named in the switch. The values are whole numbers returned as a
	 * double, and calculateRandomDur casts the result to int before using it.
	 */
	public static double getMaxDur(Material mat) {

		switch(mat) {

			case STONE:
				return 6;
			case DIRT:
				return 2;
			case WOOD:
				return 5;
			case SAPLING:
				return 5;
			case SAND:
				return 2;
			case LOG:
				return 3;
			case SPONGE:
				return 2;
			case WOOL:
				return 15;
			case RED_ROSE:
				return 8;
			case DOUBLE_STEP:
				return 7;
			case STAINED_GLASS:
				return 15;
			case WOOD_DOUBLE_STEP:
				return 5;
			case ANVIL:
				return 2;
			case QUARTZ_BLOCK:
				return 2;
			case STAINED_CLAY:
				return 15;
			case STAINED_GLASS_PANE:
				return 15;
			case CARPET:
				return 15;
			case DOUBLE_PLANT:
				return 5;
			case IRON_SWORD:
				return 250;
			case WOOD_SWORD:
				return 59;
			case STONE_SWORD:
				return 131;
			case DIAMOND_SWORD:
				return 1561;
			case GOLDEN_APPLE:
				return 1;
			case INK_SACK:
				return 15;
			case POTION:
				return 16500;
			case BANNER:
				return 15;
		}
		return 1;
	}

	public static short calculateRandomDur(Material item) {

		// The bound is getMaxDur(item), so the result lies in 1 to max; for WOOL (15), nextInt(15)
		// yields 0..14, giving 1..15. A max of 1, which every unlisted material returns, gives 1.
		return (short) (new Random().nextInt((int) getMaxDur(item)) + 1);
	}

	public enum GlassColor {

		/**
		 * LIME and LIGHT_GREEN both carry 5, so they produce the same byte. All values lie in
		 * 0..15, so the cast in getData never loses information.
		 */
		WHITE(0), ORANGE(1), MAGENTA(2), LIGHT_BLUE(3), YELLOW(4), LIME(5), LIGHT_GREEN(5), PINK(6), GRAY(7), LIGHT_GRAY(
				8), CYAN(9), PURPLE(10), BLUE(11), BROWN(12), GREEN(13), RED(14), BLACK(15);

		private int data;

		GlassColor(int data) {

			this.data = data;

		}

		public byte getData() {

			return (byte) data;

		}

	}

	public static byte getData(GlassColor color) {

		return color.getData();
	}

	/**
	 * The meta is requested from the item factory for SKULL_ITEM, so the cast to SkullMeta matches
	 * the stack's material. The owner is set on that meta, and the meta is then applied to a
	 * one-item stack created with data value 3.
	 */
	public static ItemStack getSkull(String playerName) {

		SkullMeta meta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
		meta.setOwner(playerName);

		ItemStack stack = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		stack.setItemMeta(meta);

		return stack;

	}

}
