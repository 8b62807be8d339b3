/*
 * Tests the core library through a plug-in of the test's own: the server tick events, item and bow
 * abilities with their cooldowns and item comparison, and Gui menus. Each test gets a new host, a
 * LibraryPlugin enabled in it, and a player "p" at the origin holding a diamond.
 */
package io.github.telvario.Carousel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.telvario.Carousel.core.abilities.types.BowAbility;
import io.github.telvario.Carousel.core.abilities.types.ItemAbility;
import io.github.telvario.Carousel.core.events.ServerTickEvent;
import io.github.telvario.Carousel.core.events.TickType;
import io.github.telvario.Carousel.core.gui.Gui;
import io.github.telvario.Carousel.core.gui.GuiCloseEvent;
import io.github.telvario.Carousel.core.gui.IGui;
import io.github.telvario.Carousel.core.gui.Row;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoreTest {
	@TempDir
	File root;
	Host host;
	LibraryPlugin plugin;
	CraftPlayer p;

	@BeforeEach
	void start() {
		host = new Host(root);
		plugin = host.enable(new LibraryPlugin());
		p = host.player("p", false, 0, 0);
	}

	/**
	 * Display names may carry colour codes, which the ability tests use to check matching.
	 */
	static ItemStack named(Material type, String name) {
		ItemStack item = new ItemStack(type);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	@Test
	void serverTickEventsComeEveryTickWithTheLargestTypeDividingTheCount() {
		// Keyed by the event's count, with 0 stored as 12000 because the count read on the 12000th
		// event is 0; a later event with the same count overwrites the entry.
		final Map<Long, TickType> heard = new HashMap<Long, TickType>();
		final List<Integer> ticks = new ArrayList<Integer>();
		host.server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onTick(ServerTickEvent event) {
				ticks.add(host.server.getCurrentTick());
				heard.put(event.getTicks() == 0 ? 12000 : event.getTicks(), event.getTickType());
			}
		}, plugin);
		// No events come in the first 99 ticks; the first comes on tick 100.
		host.server.tick(99);
		assertTrue(ticks.isEmpty());
		host.server.tick(12000);
		assertEquals(12000, ticks.size());
		assertEquals(100, (int) ticks.get(0));
		// Each count maps to the largest type whose tick count divides it: 6 is divisible by 2 but
		// not by 10, so TWOTICKS; 7 by neither, so TICK.
		String[] expected = { "1 TICK", "2 TWOTICKS", "6 TWOTICKS", "7 TICK", "10 TENTICKS", "20 SECOND", "100 FIVESECONDS", "200 TENSECONDS",
				"600 THIRTYSECONDS", "1200 MINUTE", "6000 FIVEMINUTES", "12000 TENMINUTES" };
		for (String pair : expected) {
			assertEquals(pair, pair.split(" ")[0] + " " + heard.get(Long.valueOf(pair.split(" ")[0])));
		}
		// The count starts again after TENMINUTES.
		host.server.tick();
		assertEquals(TickType.TICK, heard.get(1L));
		assertEquals(12000 + 1, ticks.size());
	}

	@Test
	void itemAbilitiesAreCastOnMatchingClicksAndBowAbilitiesOnShots() {
		final List<String> cast = new ArrayList<String>();
		// Cast by right clicks in the air or on a block; each cast records the ability's name,
		// then runs the library's own cast.
		class Recorded extends ItemAbility {
			Recorded(String name, ItemStack item) {
				super(name, 5, item, Action.RIGHT_CLICK_AIR, Action.RIGHT_CLICK_BLOCK);
			}

			@Override
			public boolean cast(Player caster, Player target) {
				cast.add(name);
				return super.cast(caster, target);
			}
		}
		Recorded first = new Recorded("first", named(Material.BLAZE_ROD, "§6Fire Rod"));
		first.register(plugin);
		// A second ability on an item with the same name is registered but never cast below.
		new Recorded("second", named(Material.BLAZE_ROD, "§6Fire Rod")).register(plugin);
		BowAbility bow = new BowAbility("volley", 5, named(Material.BOW, "Volley")) {
			@Override
			public boolean cast(Player caster, Player target) {
				cast.add(name);
				return super.cast(caster, target);
			}
		};
		bow.register(plugin);

		// The held name differs from the ability's in colour code and case yet still matches, and
		// of the two abilities only the first casts.
		p.getInventory().setItemInHand(named(Material.BLAZE_ROD, "fire rod"));
		host.fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
		// The left click, the other name, the bow carrying the rod's name and the shot from an
		// unnamed bow cast nothing; the shot from the Volley bow casts the bow ability.
		host.fire(new PlayerInteractEvent(p, Action.LEFT_CLICK_AIR, null));
		p.getInventory().setItemInHand(named(Material.BLAZE_ROD, "ice rod"));
		host.fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
		p.getInventory().setItemInHand(named(Material.BOW, "fire rod"));
		host.fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
		host.fire(new EntityShootBowEvent(p, named(Material.BOW, "Volley")));
		host.fire(new EntityShootBowEvent(p, new ItemStack(Material.BOW)));
		assertEquals("[first, volley]", cast.toString());

		// The cooldown is per player, so p is refused while q, a new player, is allowed.
		bow.getCDManager().addCooldown(p, 5);
		assertFalse(bow.cast(p));
		assertTrue(bow.cast(host.player("q", false, 0, 0)));

		// The full comparison takes items without lore, and tells enchantments apart when asked to.
		ItemStack sharp = named(Material.BLAZE_ROD, "Rod"), sharper = named(Material.BLAZE_ROD, "Rod");
		// With every flag set, two rods with the same name and no lore compare equal, and
		// different enchantment levels make them differ.
		assertTrue(first.isSimilar(sharp, sharper, true, true, true, true));
		sharp.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
		sharper.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 2);
		assertFalse(first.isSimilar(sharp, sharper, true, true, true, true));
	}

	@Test
	void guiMenusHandleTheirClicksAndClosesAndCloseWithTheirPlugin() {
		final List<Object> seen = new ArrayList<Object>();
		final boolean[] reopen = { true };
		// Row.getRows(10) gives an 18-slot inventory, as checked below.
		Gui gui = new Gui("Menu", Row.getRows(10)) {
			@Override
			public void onInventoryClick(InventoryClickEvent event) {
				seen.add(event.isCancelled());
			}

			@Override
			public void onClose(GuiCloseEvent event) {
				seen.add(event.getGui());
				// The shared array lets the test turn reopening off between the two closes.
				event.setWillReOpen(reopen[0]);
			}
		};
		gui.open(p);
		Inventory top = p.getOpenInventory().getTopInventory();
		assertEquals(18, top.getSize());
		assertTrue(top.getHolder() instanceof IGui);
		// The holder hands back the very inventory it holds.
		assertSame(top, top.getHolder().getInventory());
		// The click is already cancelled when the menu sees it, so the menu records true.
		assertTrue(host.fire(new InventoryClickEvent(p.getOpenInventory())).isCancelled());

		p.closeInventory();
		// Right after closing nothing is open; the reopen runs a tick later and shows the same
		// inventory.
		assertNull(p.getOpenInventory());
		host.server.tick();
		assertSame(top, p.getOpenInventory().getTopInventory());
		reopen[0] = false;
		p.closeInventory();
		host.server.tick();
		assertNull(p.getOpenInventory());
		// One click, then the two closes, each of which reached onClose with this menu.
		assertEquals("[true, " + gui + ", " + gui + "]", seen.toString());

		gui.open(p);
		// Disabling the plug-in that made the menu closes it.
		host.server.getPluginManager().disablePlugin(plugin);
		assertNull(p.getOpenInventory());
	}
}
