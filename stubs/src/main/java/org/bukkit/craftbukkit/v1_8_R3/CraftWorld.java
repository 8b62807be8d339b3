/* Stand-in (stubs/) for the Spigot 1.8.8 server's world: blocks by position (air where nothing is set), signs and chests, chunks that load and unload, entities and the effects played. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.TileEntityChest;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftHorse;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftTNTPrimed;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.world.ChunkUnloadEvent;

public class CraftWorld implements World {
	private final String name;
	private final WorldServer world = new WorldServer(this);
	private final Map<List<Integer>, Material> blocks = new HashMap<List<Integer>, Material>();
	private final Map<List<Integer>, Object> tiles = new HashMap<List<Integer>, Object>();
	private final Set<List<Integer>> unloadedChunks = new HashSet<List<Integer>>();
	private final List<CraftEntity> entities = new ArrayList<CraftEntity>();
	/**
	 * Every effect played through spigot().playEffect, in order.
	 */
	public final List<PlayedEffect> effects = new ArrayList<PlayedEffect>();

	public CraftWorld(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public WorldServer getHandle() {
		return world;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new CraftBlock(this, x, y, z);
	}

	public Material getType(int x, int y, int z) {
		Material type = blocks.get(Arrays.asList(x, y, z));
		return type == null ? Material.AIR : type;
	}

	/**
	 * A sign gets four empty lines and a chest its tile entity; any other block drops them.
	 */
	public void setType(int x, int y, int z, Material type) {
		List<Integer> key = Arrays.asList(x, y, z);
		blocks.put(key, type);
		if (type == Material.SIGN_POST) {
			tiles.put(key, new String[] { "", "", "", "" });
		} else if (type == Material.CHEST) {
			tiles.put(key, new TileEntityChest());
		} else {
			tiles.remove(key);
		}
	}

	/**
	 * A sign's lines (a String[4]) or a chest's TileEntityChest, or null.
	 */
	public Object getTile(int x, int y, int z) {
		return tiles.get(Arrays.asList(x, y, z));
	}

	public Chunk getChunkAt(int x, int z) {
		return new CraftChunk(this, x, z);
	}

	public boolean isChunkLoaded(int x, int z) {
		// Every chunk counts as loaded until unloadChunk marks it, whereas on a server a chunk
		// that was never loaded is not loaded.
		return !unloadedChunks.contains(Arrays.asList(x, z));
	}

	public boolean loadChunk(int x, int z) {
		unloadedChunks.remove(Arrays.asList(x, z));
		return true;
	}

	/**
	 * The chunk stays loaded when a listener cancels its ChunkUnloadEvent.
	 */
	public boolean unloadChunk(int x, int z) {
		ChunkUnloadEvent event = new ChunkUnloadEvent(getChunkAt(x, z));
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return false;
		}
		unloadedChunks.add(Arrays.asList(x, z));
		return true;
	}

	/**
	 * No CreatureSpawnEvent is called, and every type gets an entity, whereas Bukkit throws
	 * IllegalArgumentException for types it cannot spawn.
	 */
	public Entity spawnEntity(Location loc, EntityType type) {
		net.minecraft.server.v1_8_R3.Entity handle = type.isAlive() ? new EntityLiving(world) : new net.minecraft.server.v1_8_R3.Entity(world);
		handle.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
		CraftEntity entity;
		if (type == EntityType.HORSE) {
			entity = new CraftHorse(handle);
		} else if (type == EntityType.ARMOR_STAND) {
			entity = new CraftArmorStand(handle);
		} else if (type == EntityType.PRIMED_TNT) {
			entity = new CraftTNTPrimed(handle);
		} else if (type.isAlive()) {
			entity = new CraftLivingEntity(handle, type);
		} else {
			entity = new CraftEntity(handle, type);
		}
		addEntity(entity);
		return entity;
	}

	public void addEntity(CraftEntity entity) {
		entities.add(entity);
	}

	public void removeEntity(CraftEntity entity) {
		entities.remove(entity);
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	/**
	 * The entities in the box reaching x, y and z from the location.
	 */
	public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (CraftEntity entity : entities) {
			Location at = entity.getLocation();
			// Only the entity's position is tested, ends included, whereas Bukkit tests whether
			// the entity's bounding box meets the box.
			if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
				nearby.add(entity);
			}
		}
		return nearby;
	}

	public Environment getEnvironment() {
		return Environment.NORMAL;
	}

	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ, float speed, int particleCount, int radius) {
				// Only the location and effect are recorded, and nothing reaches players, whereas
				// Spigot sends the particles to players within the radius.
				effects.add(new PlayedEffect(location.clone(), effect));
			}
		};
	}

	public void tickEntities() {
		for (CraftEntity entity : new ArrayList<CraftEntity>(entities)) {
			entity.tick();
		}
	}

	@Override
	public String toString() {
		return "CraftWorld{name=" + name + "}";
	}

	public static class PlayedEffect {
		public final Location location;
		public final Effect effect;

		public PlayedEffect(Location location, Effect effect) {
			this.location = location;
			this.effect = effect;
		}
	}
}
