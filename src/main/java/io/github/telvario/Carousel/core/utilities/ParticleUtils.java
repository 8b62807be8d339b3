/*
 * Spawns particle effects around players and locations in two ways. The first uses the Spigot
 * world effect API: each playParticle overload fills in defaults or turns a player or location
 * into a world and coordinates, then hands off until the thirteen-argument version makes the call.
 * The second builds a world-particles packet by reflection and sends it to one player or to every
 * online player. createHelix and spawnCircle draw shapes on top of playParticle. spawnCircle keeps
 * its motion state inside a repeating scheduler task and returns that task's id so the caller can
 * cancel it.
 */
package io.github.telvario.Carousel.core.utilities;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ParticleUtils {
	/**
	 * The loop variable y serves as both the angle in radians and, divided by 10, the height.
	 * Running 0 to 20 in steps of 0.05 gives about 400 points over roughly 3.2 turns, rising 2
	 * blocks above the player's feet. Every point is sent in this one call, so the helix appears
	 * at once rather than being animated.
	 */
	public static void createHelix(Player player, int radius){
		Location loc = player.getLocation();
		for(double y = 0; y <= 20; y += 0.05){
			double x = radius * Math.cos(y);
			double z = radius * Math.sin(y);
			playParticle(player.getWorld(), Effect.FIREWORKS_SPARK, loc.getX() + x, loc.getY() + y / 10D,
					loc.getZ() + z);
		}
	}

	public static void createHelix(Player player){
		createHelix(player, 1);
	}

	public static void playParticle(World world, Effect effect, double locX, double locY, double locZ) {
		playParticle(new Location(world, locX, locY, locZ), effect);
	}


	public static void playParticle(Player player, Effect effect) {
		// Defaults are id 0, data 0, no offset, speed 0, one particle and a radius of 50.
		playParticle(player.getLocation(), effect, 0, 0, 0.0f, 0.0f,
				0.0f, 0.0f, 1, 50);
	}
	
	public static void playParticle(Location loc, Effect effect) {
		playParticle(loc, effect, 0, 0, 0.0f, 0.0f,
				0.0f, 0.0f, 1, 50);
	}


	public static void playParticle(Player player,Effect e, int id, int data, float offsetX, float offsetY,
			float offsetZ, float speed, int particleCount, int radius) {
		playParticle(player.getLocation(), e, id, data, offsetX, offsetY, offsetZ, speed,
				particleCount, radius);
	}


	public static void playParticle(Location loc, Effect e, int id, int data, float offsetX, float offsetY,
			float offsetZ, float speed, int particleCount, int radius) {
		playParticle(loc.getWorld(),e, loc.getX(), loc.getY(), loc.getZ(), id, data, offsetX, offsetY, offsetZ, speed, particleCount, radius);
	}


	public static void playParticle(World world,Effect e, double x, double y, double z, int id, int data,
			float offsetX, float offsetY, float offsetZ, float speed, int particleCount, int radius) {
		// Every Spigot-based overload ends here. The location is rebuilt from the world and the
		// raw coordinates.
		world.spigot().playEffect(new Location(world, x, y, z), e, id, data, offsetX, offsetY, offsetZ, speed, particleCount, radius);
	}
	
	/**
	 * The packet class, its enum and the connection method are looked up by name on each call. The
	 * packet goes only to the given player. A missing class, constructor or method is printed, and
	 * that particle is skipped. The trailing int array holds a single zero as extra data.
	 */
	public static void playPacketParticles(Player player, Object enumParticle, boolean longDistance, float x, float y, float z, float xOffset, float yOffset, float zOffset, float data, int amount){
		try{
			Class<?> packetClass = ReflectionUtils.getNMSClass("PacketPlayOutWorldParticles");
			Class<?> enumClass = ReflectionUtils.getNMSClass("EnumParticle");
		
			Constructor<?> packetConstructor = packetClass.getConstructor(enumClass, boolean.class, float.class, float.class,
					float.class, float.class, float.class, float.class, float.class, int.class, int[].class);
			Object packet = packetConstructor.newInstance(enumParticle, longDistance, x, y, z, xOffset, yOffset, zOffset, data, amount, new int[1]);
			Method sendPacket = ReflectionUtils.getNMSClass("PlayerConnection").getMethod("sendPacket", ReflectionUtils.getNMSClass("Packet"));
			sendPacket.invoke(ReflectionUtils.getConnection(player), packet);
		}catch(NoSuchMethodException e){
			e.printStackTrace();
		}catch(SecurityException e){
			e.printStackTrace();
		}catch(InstantiationException e){
			e.printStackTrace();
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(InvocationTargetException e){
			e.printStackTrace();
		}
	}
	
	public static void playPacketParticles(Player player,Object enumParticle, boolean longDistance, float x, float y, float z){
		playPacketParticles(player, enumParticle, longDistance, x, y, z, 0, 0, 0, 0, 50);
	}
	
	public static void playPacketParticles(Player player,Location loc,Object enumParticle){
		// Long distance is true, with no offset, data 0 and an amount of 50.
		playPacketParticles(player, enumParticle,true,(float)loc.getX(),(float)loc.getY(),(float)loc.getZ(),0,0,0,0,50);
	}
	
	public static void playPacketParticles(Location loc,Object enumParticle){
		// Sends a separate packet to each online player, all at the same location.
		for(Player online: Bukkit.getOnlinePlayers()){
			playPacketParticles(online,loc,enumParticle);
		}
	}
	
	/**
	 * Runs every tick, starting after 1 tick. duration is in seconds and converted at 20 ticks per
	 * second: 5 cancels the task after 100 ticks. -1 leaves it running until the returned task id is
	 * cancelled.
	 */
	public static int spawnCircle(JavaPlugin plugin,Player player,int duration){
		ReflectionUtils.getEnum(ReflectionUtils.getNMSClass("EnumParticle"), "VILLAGER_HAPPY");
		// The anonymous task's fields hold its state between ticks, so each call to spawnCircle
		// gets its own independent circle.
		int taskID = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin,new BukkitRunnable() {
			double step = 0;
			float height = 0.0f;
			boolean ascending = true;
			final float fHeight = 0.0125f;
			final double stepGain = 4;
			// 0.0125 × 4 gives 0.05 per tick, so the height climbs from 0 to 2 in about 40 ticks,
			// turns around, and falls back over about 40 more.
			float heightGain = (float)(fHeight * stepGain);
			@Override
			public void run() {
				if (ascending) {
					if (height < 2.0f) {
						height += heightGain;
					} else {
						ascending = false;
					}
				} else {
					if (height > 0) {
						height -= heightGain;
					} else {
						ascending = true;
					}
				}
				// Each tick the angle advances by stepGain/100 of a turn: 4/100 with these values,
				// so a full circle takes 25 ticks at a radius of 1.5.
				double inc = (2 * Math.PI) / 100;
				double angle = step * inc;
				// The player's location is read fresh on every tick, so the circle follows the
				// player as they move.
				float x = (float) ((1.5 * Math.cos(angle)) + player.getLocation().getX());
				float y = (float) (player.getLocation().getY() + height);
				float z = (float) ((1.5 * Math.sin(angle)) + player.getLocation().getZ());
				playParticle(player.getWorld(), Effect.HAPPY_VILLAGER, x, y, z);
				step += stepGain;
			}
		}, 1, 1);
		if(duration!=-1){
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin,new BukkitRunnable() {
				@Override
				public void run() {
					Bukkit.getServer().getScheduler().cancelTask(taskID);
				}
			},(20L*duration));
		}
		return taskID;
	}
}
