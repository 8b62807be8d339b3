/*
 * Sets up a server in the test's folder and gives tests short ways to load or enable plug-ins,
 * fire events and get them back, add players, place signs and find entities by name. Events go
 * through the server's plugin manager, so every registered listener sees them as it would in play.
 */
package io.github.telvario.Carousel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The stand-in server in a folder of the test's, with the world "world", for the built plug-in to
 * be loaded through its plugin.yml as a server loads it.
 */
class Host {
	final CraftServer server;
	final CraftWorld world;

	Host(File root) {
		server = new CraftServer(root);
		world = (CraftWorld) server.createWorld(new WorldCreator("world"));
	}

	JavaPlugin load() throws Exception {
		// Loads the compiled classes from target/classes, so the project must be built before the
		// tests run.
		JavaPlugin plugin = server.loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(plugin);
		return plugin;
	}

	/**
	 * A plug-in of the test's own, enabled by the host.
	 */
	<T extends JavaPlugin> T enable(T plugin) {
		// Registers the plugin under the name "Test" with its own class loader before enabling it.
		server.addPlugin(plugin, "Test", plugin.getClass().getClassLoader());
		server.getPluginManager().enablePlugin(plugin);
		return plugin;
	}

	<T extends Event> T fire(T event) {
		server.getPluginManager().callEvent(event);
		// Returns the same event so a test can read whether listeners cancelled it.
		return event;
	}

	CraftPlayer player(String name, boolean op, double x, double z) {
		CraftPlayer player = server.addPlayer(name, new Location(world, x, 64, z));
		player.setOp(op);
		// Every player starts holding a diamond, which the sign clicks use.
		player.getInventory().setItemInHand(new ItemStack(Material.DIAMOND));
		return player;
	}

	List<Entity> named(String name) {
		List<Entity> found = new ArrayList<Entity>();
		for (Entity entity : world.getEntities()) {
			// Matches the custom name exactly, case included, and only in "world"; entities with
			// no custom name never match.
			if (name.equals(entity.getCustomName())) {
				found.add(entity);
			}
		}
		return found;
	}

	PlayerInteractEvent click(CraftPlayer player, Block sign) {
		return fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, sign));
	}

	Block sign(int x, int z, String... lines) {
		return sign(world, x, z, lines);
	}

	Block sign(World world, int x, int z, String... lines) {
		// Signs stand at height 64, the same height the players are given.
		Block block = world.getBlockAt(x, 64, z);
		block.setType(Material.SIGN_POST);
		Sign sign = (Sign) block.getState();
		for (int i = 0; i < lines.length; i++) {
			sign.setLine(i, lines[i]);
		}
		// update writes the new lines to the block; without it the sign in the world would keep
		// its old lines.
		sign.update();
		return block;
	}
}
