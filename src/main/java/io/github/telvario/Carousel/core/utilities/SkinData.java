/*
 * Holds one textures property, as a value and a signature, and applies it to an online player.
 * apply rewrites the profile on the server's player object and then refreshes how that player is
 * seen. It hides the player from everyone, sends a tab-list removal, queues a re-add and show one
 * second later, and respawns the player in place so their own client reloads the skin. The finally
 * block shows the player again if a step failed before the delayed show was queued.
 */
package io.github.telvario.Carousel.core.utilities;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import io.github.telvario.Carousel.core.Core;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SkinData {
	String value;
	String signature;
	public SkinData(String value,String signature){
		this.value=value;
		this.signature=signature;
	}
	public void apply(Player player){
		boolean showScheduled = false;
		try{
			Object entityPlayer = ReflectionUtils.getMethod(player.getClass(), "getHandle").invoke(player);
			GameProfile profile = (GameProfile)entityPlayer.getClass().getMethod("getProfile").invoke(entityPlayer);
			// The profile is changed in place, and the old textures entries are cleared first, so
			// the new property replaces them rather than sitting beside them.
			profile.getProperties().get("textures").clear();
			profile.getProperties().get("textures").add(new Property("textures", value,signature));
			for(Player online:Bukkit.getOnlinePlayers()){
				// Hiding the player makes other clients drop the player's entity. Showing it again
				// in the delayed task makes them rebuild it from the changed profile.
				online.hidePlayer(player);
			}
			Class<?> packetClass = ReflectionUtils.getNMSClass("PacketPlayOutPlayerInfo");
			Class<?> enumClass = ReflectionUtils.getNMSClass("PacketPlayOutPlayerInfo$EnumPlayerInfoAction");
			Object enumObj = ReflectionUtils.getEnum(enumClass, "REMOVE_PLAYER");
			Constructor<?> packetConstructor = packetClass.getConstructor(enumClass, Iterable.class);
			Object removePacket = packetConstructor.newInstance(enumObj, Arrays.asList(entityPlayer));
			ReflectionUtils.sendPacket(player, removePacket);
			final Object addPacket = packetConstructor.newInstance(ReflectionUtils.getEnum(enumClass,"add_player"),Arrays.asList(entityPlayer));
			Bukkit.getScheduler().runTaskLater(Core.getCore(), new BukkitRunnable() {
				@Override
				public void run() {
					for(Player online:Bukkit.getOnlinePlayers()){
						online.showPlayer(player);
					}
					ReflectionUtils.sendPacket(player,addPacket);
				}
			}, 20L);
			// Set right after the show is queued. If a later step fails, the delayed task still
			// shows the player, so the finally block must not show them again.
			showScheduled = true;
			// Respawn the player in place so the new skin is shown to the player itself
			Class<?> minecraftServerClass = ReflectionUtils.getNMSClass("MinecraftServer");
			Object minecraftServer = ReflectionUtils.getMethod(minecraftServerClass, "getServer").invoke(minecraftServerClass);
			Object playerList = ReflectionUtils.getMethod(minecraftServer.getClass(), "getPlayerList").invoke(minecraftServer);
			Method moveToWorld = ReflectionUtils.getMethod(playerList.getClass(), "moveToWorld", entityPlayer.getClass(), int.class, boolean.class, Location.class, boolean.class);
			// Passes the player's current environment id and location, so the respawn leaves the
			// player where they stand.
			moveToWorld.invoke(playerList, entityPlayer, player.getWorld().getEnvironment().getId(), true, player.getLocation(), false);
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(InvocationTargetException e){
			e.printStackTrace();
		}catch(InstantiationException e){
			e.printStackTrace();
		}catch(NoSuchMethodException e){
			e.printStackTrace();
		}catch(SecurityException e){
			e.printStackTrace();
		}finally{
			// A step that failed before the show task was set leaves nobody hiding the player.
			if(!showScheduled){
				for(Player online:Bukkit.getOnlinePlayers()){
					online.showPlayer(player);
				}
			}
		}
	}
}
