/* Stand-in (stubs/) for the Spigot 1.8.8 server (org.bukkit.craftbukkit.v1_8_R3): worlds, online players, plugins loaded through plugin.yml, and server ticks. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server {
	private final File root;
	private final Map<String, CraftWorld> worlds = new LinkedHashMap<String, CraftWorld>();
	private final List<CraftPlayer> players = new ArrayList<CraftPlayer>();
	private final SimplePluginManager pluginManager = new SimplePluginManager(this);
	private final CraftScheduler scheduler = new CraftScheduler();
	private final CraftItemFactory itemFactory = new CraftItemFactory();
	/**
	 * The internal server, which MinecraftServer.getServer() hands out.
	 */
	private final MinecraftServer console = new MinecraftServer();
	private int currentTick = 0;

	/**
	 * A server in the folder root, with no listeners yet, to which Bukkit hands its calls.
	 */
	public CraftServer(File root) {
		this.root = root;
		HandlerList.unregisterAll();
		Bukkit.setServer(this);
	}

	public String getVersion() {
		return "git-Spigot-stand-in (MC: 1.8.8)";
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableList(new ArrayList<CraftPlayer>(players));
	}

	public Player getPlayer(String name) {
		for (CraftPlayer player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public SimplePluginManager getPluginManager() {
		return pluginManager;
	}

	public CraftScheduler getScheduler() {
		return scheduler;
	}

	public ItemFactory getItemFactory() {
		return itemFactory;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/**
	 * Loads the named world, or makes it when there is none.
	 */
	public World createWorld(WorldCreator creator) {
		if (!worlds.containsKey(creator.name())) {
			worlds.put(creator.name(), new CraftWorld(creator.name()));
		}
		return worlds.get(creator.name());
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new CraftInventory(owner, size, title);
	}

	/**
	 * A player joins at the location.
	 */
	public CraftPlayer addPlayer(String name, Location location) {
		CraftWorld world = (CraftWorld) location.getWorld();
		EntityPlayer handle = new EntityPlayer(world.getHandle(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name));
		CraftPlayer player = new CraftPlayer(handle);
		handle.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		world.addEntity(player);
		players.add(player);
		return player;
	}

	/**
	 * Loads a plugin from its jar or folder through its plugin.yml, in a class loader of its own,
	 * with its data folder in plugins/ under the server's folder. It is enabled later.
	 */
	public JavaPlugin loadPlugin(File file) throws Exception {
		PluginClassLoader loader = new PluginClassLoader(file, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		addPlugin(plugin, (String) description.get("name"), loader);
		return plugin;
	}

	public void addPlugin(JavaPlugin plugin, String name, ClassLoader loader) {
		plugin.init(this, name, new File(new File(root, "plugins"), name), loader);
		pluginManager.addPlugin(plugin);
	}

	public int getCurrentTick() {
		return currentTick;
	}

	/**
	 * One server tick: the due tasks run, then every entity moves by its velocity.
	 */
	public void tick() {
		currentTick++;
		scheduler.mainThreadHeartbeat(currentTick);
		for (CraftWorld world : new ArrayList<CraftWorld>(worlds.values())) {
			world.tickEntities();
		}
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick();
		}
	}
}
