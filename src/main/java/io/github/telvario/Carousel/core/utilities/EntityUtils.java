package io.github.telvario.Carousel.core.utilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class EntityUtils {

	/**
	 * Teleport a player behind the player they are looking at, within a distance.
	 * 
	 * @param p - player to teleport.
	 * @param distance
	 */
	public static void teleportBehind(Player p, int distance) {
		if (isPlayerOnSight(p, distance)) {
			teleportBehind(p, getPlayerOnSight(p, distance));
		}
	}

	/**
	 * Teleport to a player that's been selected.
	 * 
	 * @param from Player
	 * @param to Player
	 */
	public static void teleportBehind(Player from, Player to) {
		teleportBehind((LivingEntity) from, (LivingEntity) to);
	}

	public static void teleportBehind(LivingEntity from, LivingEntity to) {
		// The direction is taken level, so from lands one block behind where to faces, at its
		// height, however far up or down it looks. from also takes on to's yaw and pitch.
		Location level = to.getLocation();
		level.setPitch(0);
		from.teleport(to.getLocation().subtract(level.getDirection()));
	}

	/**
	 * Check if an entity is nearby player.
	 * 
	 * @param p
	 * @param radius
	 * @return entity nearby or not nearby.
	 */
	public static boolean isEntityNearby(Player p, int radius) {
		for (Entity e : p.getNearbyEntities(radius, radius, radius)) {
			// Armor stands count as living entities in Bukkit, so they are left out here.
			if (e instanceof LivingEntity && !e.getType().equals(EntityType.ARMOR_STAND))
				return true;
		}

		return false;
	}

	/**
	 * Check if a player is on sight for a player.
	 * 
	 * @param p
	 * @param distance
	 * @return player on sight.
	 */
	public static boolean isPlayerOnSight(Player p, int distance) {
		if (getPlayerOnSight(p, distance) != null)
			return true;
		return false;
	}

	/**
	 * Check if entity is on sight for a player
	 * 
	 * @param p player to perform action on.
	 * @param distance distance searched.
	 * @return if there is an entity on sight or not.
	 */
	public static boolean isEntityOnSight(Player p, int distance) {
		if (getEntityOnSight(p, distance) != null)
			return true;
		return false;
	}

	/**
	 * Gets the player on sight for a player.
	 * 
	 * @param p
	 * @param distance
	 * @return player on sight
	 */
	public static Player getPlayerOnSight(Player p, int distance) {
		// A null transparent set means only air is seen through.
		for (Block block : p.getLineOfSight(null, distance)) {
			// Checks all blocks in the line of sight for a nearby player.
			for (Entity e : p.getWorld().getNearbyEntities(block.getLocation(), 2, 2, 2)) {
				// Returns the first other player within 2 blocks of the block.
				if (e.getType().equals(EntityType.PLAYER) && !((Player) e).getName().equalsIgnoreCase(p.getName())) {
					if (e.getLocation().distance(block.getLocation()) < 2) {
						return (Player) e;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Gets LivingEntity on sight for a player.
	 * 
	 * @param p
	 * @param distance
	 * @return LivingEntity on sight
	 */
	public static LivingEntity getEntityOnSight(Player p, int distance) {
		for (Block block : p.getLineOfSight(null, distance)) {
			// Checks all blocks in the line of sight for a nearby entity.
			for (Entity e : p.getWorld().getNearbyEntities(block.getLocation(), 2, 2, 2)) {
				// Returns the first other living entity within 2 blocks of the block.
				if (e.getType().equals(EntityType.ARMOR_STAND))
					continue;

				if (e instanceof LivingEntity && !(e instanceof Player && ((Player) e).getName().equalsIgnoreCase(p.getName()))) {
					if (e.getLocation().distance(block.getLocation()) < 2) {
						return (LivingEntity) e;
					}
				}

			}
		}

		return null;
	}

	/**
	 * Get the nearest entity to player, given the listed radius.
	 * 
	 * @param p
	 * @param radius
	 * @return LivingEntity
	 */
	public static LivingEntity getNearestEntity(Player p, int radius) {
		LivingEntity nearest = null;

		// Bukkit leaves p out of its own nearby-entity list. The box is radius in each direction,
		// not a sphere.
		for (Entity e : p.getNearbyEntities(radius, radius, radius)) {
			// Checks for living entities
			if (e instanceof LivingEntity && !e.getType().equals(EntityType.ARMOR_STAND)) {
				if (nearest == null) {
					nearest = (LivingEntity) e;
					continue;
				}

				double distance = e.getLocation().distance(p.getLocation());
				double nearestDistance = nearest.getLocation().distance(p.getLocation());

				// On equal distances the entity found first is kept. Returns null when nothing
				// qualifies.
				if (distance < nearestDistance) {
					nearest = (LivingEntity) e;
				}
			}
		}

		return nearest;
	}

	/**
	 * Get nearest player, based on the radius.
	 * 
	 * @param p
	 * @param radius
	 * @return Player
	 */
	public static Player getNearestPlayer(Player p, int radius) {
		Player nearest = null;

		// Unlike getNearestEntity, this does not skip armor stands, since only players pass the
		// check.
		for (Entity e : p.getNearbyEntities(radius, radius, radius)) {
			// Checks for players
			if (e instanceof Player) {
				if (nearest == null) {
					nearest = (Player) e;
					continue;
				}

				double distance = e.getLocation().distance(p.getLocation());
				double nearestDistance = nearest.getLocation().distance(p.getLocation());

				if (distance < nearestDistance) {
					nearest = (Player) e;
				}
			}
		}

		return nearest;
	}

	
	/**
	 * Gets the EntityID from a LivingEntity.
	 * @param e - LivingEntity
	 * @return EntityID
	 */
	public static int getEntityID(LivingEntity e) {
		try {
			Method getHandle = ReflectionUtils.getDeclaredMethod(e.getClass(), "getHandle", new Class[]{ null } );
			Object craftEntity = getHandle.invoke(e);
			Method getId = ReflectionUtils.getDeclaredMethod(craftEntity.getClass(), "getId", new Class[]{ null });
			return (int) getId.invoke(craftEntity);
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}

		// 0 comes back when the reflective call fails, so callers cannot tell it apart from a real
		// id of 0.
		return 0;
	}
}
