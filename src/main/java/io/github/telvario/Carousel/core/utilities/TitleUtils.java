/*
 * Sends title and subtitle text to players by building title packets through reflection. Each call
 * to the sendTitle overload that takes an action object sends a times packet with the fade-in,
 * stay and fade-out values, then the text packet. The other overloads choose the title or subtitle
 * action, fill in default timings of 20, 40 and 20, or loop over a list of players. Looked-up
 * classes, the packet constructor and the times action are cached in static fields after first use
 * and shared by every later call.
 */
package io.github.telvario.Carousel.core.utilities;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class TitleUtils {
	static Class<?> iChat = null;
	static Class<?> chatSerializer = null;
	static Class<?> titlePacketClass = null;
	static Constructor<?> titlePacketConstructor = null;
	static Object timesObject = null;
	static Object titleTimesPacket = null;

	public static void sendTitle(Player player,String titleMsg,Object type,int fadein,int stay,int fadeout){
		try{
			iChat=iChat==null?ReflectionUtils.getNMSClass("IChatBaseComponent"):iChat;
			chatSerializer=chatSerializer==null?ReflectionUtils.getNMSClass("IChatBaseComponent$ChatSerializer"):chatSerializer;
			// The serializer method is looked up again on every call; only the classes and
			// constructor are cached.
			Method chatBaseComponent = chatSerializer.getDeclaredMethod("a", String.class);
			chatBaseComponent.setAccessible(true);
			// & colour codes are translated first. Backslashes are then escaped before quotes, so
			// the backslashes added for quotes are not doubled. For example, say "hi" becomes
			// {"text": "say \"hi\""}.
			Object iChatBaseComponent = chatBaseComponent.invoke(null,"{\"text\": \""+ChatColor.translateAlternateColorCodes('&',titleMsg).replace("\\","\\\\").replace("\"","\\\"")+"\"}");
			titlePacketClass = titlePacketClass==null?ReflectionUtils.getNMSClass("PacketPlayOutTitle"):titlePacketClass;
			titlePacketConstructor = titlePacketConstructor==null?titlePacketClass.getConstructor(ReflectionUtils.getNMSClass("PacketPlayOutTitle$EnumTitleAction"), iChat, int.class, int.class, int.class):titlePacketConstructor;
			Object titlePacket = titlePacketConstructor.newInstance(type, iChatBaseComponent,fadein,stay,fadeout);
			timesObject = timesObject==null?ReflectionUtils.getTitleEnum("TIMES"):timesObject;
			// A times action with null text carries only the timings. It is sent before the text
			// packet.
			Object titleTimesPacket = titlePacketConstructor.newInstance(timesObject, null, fadein, stay, fadeout);
			ReflectionUtils.sendPacket(player, titleTimesPacket);
			ReflectionUtils.sendPacket(player,titlePacket);
		}catch(NoSuchMethodException e){
			e.printStackTrace();
		}catch(SecurityException e){
			e.printStackTrace();
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(InvocationTargetException e){
			e.printStackTrace();
		}catch(InstantiationException e){
			e.printStackTrace();
		}
	}
	
	public static void sendTitle(Player player,String title,String subTitle,int fadein,int stay,int fadeout){
		// Each line sends its own times and text packets, so a title with a subtitle costs four
		// packets.
		sendTitle(player,title,ReflectionUtils.getTitleEnum("title"),fadein,stay,fadeout);
		sendTitle(player,subTitle,ReflectionUtils.getTitleEnum("subtitle"),fadein,stay,fadeout);
	}
	
	public static void sendTitle(Player player,String title,String subTitle){
		sendTitle(player,title,ReflectionUtils.getTitleEnum("title"),20,40,20);
		sendTitle(player,subTitle,ReflectionUtils.getTitleEnum("subtitle"),20,40,20);
	}

	public static void sendTitle(Player player,String title){
		sendTitle(player,title,ReflectionUtils.getTitleEnum("title"),20,40,20);
	}
	
	public static void sendTitle(List<Player> players,String title,String subTitle,int fadein,int stay,int fadeout){
		// Players are handled in list order, and an empty list sends nothing.
		for(Player player:players){
			sendTitle(player,title,ReflectionUtils.getTitleEnum("title"),fadein,stay,fadeout);
			sendTitle(player,subTitle,ReflectionUtils.getTitleEnum("subtitle"),fadein,stay,fadeout);
		}
	}
	
	public static void sendTitle(List<Player> players,String title,String subTitle){
		for(Player player:players){
			sendTitle(player,title,ReflectionUtils.getTitleEnum("title"),20,40,20);
			sendTitle(player,subTitle,ReflectionUtils.getTitleEnum("subtitle"),20,40,20);
		}
	}
	
	public static void sendTitle(List<Player> players,String title){
		for(Player player:players){
			sendTitle(player,title,ReflectionUtils.getTitleEnum("title"),20,40,20);
		}
	}
}
