/*
 * Produces lists of block locations forming spheres or cubes around a center, then sets those
 * blocks to a material or plays an effect at them. It also checks WorldGuard regions at a location
 * and renames a chest through reflection. The generate methods only loop over what getSphereBlocks
 * and getCubeBlocks return.
 */
package io.github.telvario.Carousel.core.utilities;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class BlockUtils {

	/**
	 * Set the name of a chest.
	 * 
	 * @param c
	 *            chest where name should be set.
	 * @param name
	 *            to assign to chest.
	 */
	public static void setChestName(Chest c, String name) {
		try {
			// Reads the chest's internal field named "chest", then calls its one-String method "a"
			// with the name; any failure is printed and nothing else changes.
			Field inventoryField = ReflectionUtils.getDeclaredField(c.getClass(), "chest");
			inventoryField.setAccessible(true);
			Object tileChest = inventoryField.get(c);
			Method setNameMethod = ReflectionUtils.getDeclaredMethod(tileChest.getClass(), "a", String.class);
			setNameMethod.invoke(tileChest, name);
			inventoryField.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Generates a cube from a location
	 * 
	 * @param centerBlock
	 * @param material
	 * @param radius
	 * @param hollow
	 * @param markCenterBlock
	 */
	public static void generateCube(Location centerBlock, Material material, int radius, boolean hollow,
			boolean markCenterBlock) {
		// With markCenterBlock the center is appended, so it is filled even when hollow leaves it
		// out; for a solid cube it is simply set twice.
		for (Location loc : getCubeBlocks(centerBlock, radius, hollow, markCenterBlock)) {
			loc.getBlock().setType(material);
		}
	}

	/**
	 * Generates a sphere from a location.
	 * 
	 * @param centerBlock
	 * @param material
	 * @param radius
	 * @param hollow
	 * @param markCenterBlock
	 */
	public static void generateSphere(Location centerBlock, Material material, int radius, boolean hollow,
			boolean markCenterBlock) {
		for (Location loc : getSphereBlocks(centerBlock, radius, hollow, markCenterBlock)) {
			loc.getBlock().setType(material);
		}
	}

	public static void generateSphere(Location centerBlock, Effect effect, int radius, boolean hollow,
			boolean markCenterBlock) {
		for (Location loc : getSphereBlocks(centerBlock, radius, hollow, markCenterBlock)) {
			// loc is the list entry itself, so the offset is undone after playing the effect.
			// Without that, the location would stay moved.
			// The effect is played at a random point at distance radius from each block, not at
			// the block itself.
			final Vector vector = getRandomVector().multiply(radius);
			loc.add(vector);
			loc.getWorld().spigot().playEffect(loc, effect, 1, 1, 0.0F, 0.0F, 0.0F, 0.0F, 1, 50);
			loc.subtract(vector);
		}
	}

	/**
	 * Shared by every caller of getRandomVector and seeded from the clock.
	 */
	public static final Random random = new Random(System.nanoTime());
	/**
	 * Get random vector
	 * @return vector
	 */
	public static Vector getRandomVector() {
		double x;
		double y;
		double z;
		// Each component is drawn from [-1, 1) before normalize scales the vector to length 1.
		x = (random.nextDouble() * 2.0) - 1.0;
		y = (random.nextDouble() * 2.0) - 1.0;
		z = (random.nextDouble() * 2.0) - 1.0;

		return new Vector(x, y, z).normalize();
	}

	public static List<Location> getSphereBlocks(Location centerBlock, int radius, boolean hollow,
			boolean markCenterBlock) {
		List<Location> sphereBlocks = new ArrayList<Location>();
		int bx = centerBlock.getBlockX();
		int by = centerBlock.getBlockY();
		int bz = centerBlock.getBlockZ();

		// Scans the (2r+1)³ box around the center block, keeping only points that pass the
		// distance test.
		for (int x = bx - radius; x <= bx + radius; x++) {
			for (int y = by - radius; y <= by + radius; y++) {
				for (int z = bz - radius; z <= bz + radius; z++) {
					// The squared distance is compared against squared radii, so no square root is
					// needed.
					double distance = ((bx - x) * (bx - x) + ((bz - z) * (bz - z)) + ((by - y) * (by - y)));

					// A point is kept when its squared distance is under radius²; hollow also
					// drops points under (radius-1)². With radius 3 this keeps squared distances 0
					// to 8, or only 4 to 8 when hollow; radius 0 yields nothing.
					if (distance < radius * radius && !(hollow && distance < ((radius - 1) * (radius - 1)))) {
						sphereBlocks.add(new Location(centerBlock.getWorld(), x, y, z));
					}
				}
			}
		}

		if (markCenterBlock) {
			// The center is added as given rather than block-aligned, and it may duplicate a point
			// already in the list.
			sphereBlocks.add(centerBlock);
		}

		return sphereBlocks;

	}

	public static List<Location> getCubeBlocks(Location centerBlock, int radius, boolean hollow,
			boolean markCenterBlock) {

		List<Location> cubeBlocks = new ArrayList<Location>();
		// Here radius is the edge length minus one. With center 10 and radius 4, x runs from 8 to
		// 12; with radius 3 it runs from 9 to 12, so an odd radius reaches one block further on
		// the positive side.
		int minX = centerBlock.getBlockX() - (radius / 2);
		int minY = centerBlock.getBlockY() - (radius / 2);
		int minZ = centerBlock.getBlockZ() - (radius / 2);

		for (int x = minX; x < minX + radius + 1; x++) {
			for (int y = minY; y < minY + radius + 1; y++) {
				for (int z = minZ; z < minZ + radius + 1; z++) {

					if (hollow) {

						// When hollow, a block is kept if it lies on any of the six faces, meaning
						// any coordinate is at its minimum or maximum.
						if (x == minX || x == minX + radius || z == minZ || z == minZ + radius || y == minY
								|| y == minY + radius) {
							cubeBlocks.add(new Location(centerBlock.getWorld(), x, y, z));
						}
					} else {
						cubeBlocks.add(new Location(centerBlock.getWorld(), x, y, z));
					}
				}
			}
		}

		if (markCenterBlock) {
			cubeBlocks.add(centerBlock);
		}

		return cubeBlocks;
	}

	/**
	 * Unlike the other helpers this is an instance method. It returns false when WorldGuard is
	 * absent, and region IDs are compared ignoring case.
	 */
	public boolean isWithinRegion(Location loc, String region) {
		WorldGuardPlugin guard = getWorldGuard();

		if (guard == null) {
			return false;
		}

		RegionManager manager = guard.getRegionManager(loc.getWorld());
		ApplicableRegionSet set = manager.getApplicableRegions(loc);

		for (ProtectedRegion each : set) {
			if (each.getId().equalsIgnoreCase(region))
				return true;
		}

		return false;
	}

	private static WorldGuardPlugin getWorldGuard() {
		Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");

		if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
			return null;
		}

		return (WorldGuardPlugin) plugin;
	}

	/**
	 * Returns true if any region applying at loc matches any listed name, ignoring case; an empty
	 * list gives false.
	 */
	public static boolean isWithinRegion(Location loc, List<String> region) {
		WorldGuardPlugin guard = getWorldGuard();

		if (guard == null) {
			return false;
		}

		RegionManager manager = guard.getRegionManager(loc.getWorld());
		ApplicableRegionSet set = manager.getApplicableRegions(loc);

		for (ProtectedRegion each : set) {
			for (String string : region) {
				if (each.getId().equalsIgnoreCase(string))
					return true;
			}
		}

		return false;
	}
}
