/*
 * Sends a player an action bar message by building the server's chat packet through reflection.
 * The looked-up classes and the packet constructor are kept in static fields after the first call
 * and reused. Any reflection failure is printed and the message is dropped.
 */
package io.github.telvario.Carousel.core.utilities;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ActionBarUtils {

	static Class<?> iChat = null;
	static Class<?> chatSerializer = null;
	static Class<?> packetClass = null;
	static Constructor<?> packetConstructor = null;

	public static void sendActionBar(Player player, String message) {
		try {
			iChat = (iChat == null) ? ReflectionUtils.getNMSClass("IChatBaseComponent") : iChat;
			chatSerializer = (chatSerializer == null)
					? ReflectionUtils.getNMSClass("IChatBaseComponent$ChatSerializer") : chatSerializer;
			// Unlike the classes, the serializer method is looked up again on every call.
			Method chatBaseComponent = chatSerializer.getDeclaredMethod("a", String.class);
			chatBaseComponent.setAccessible(true);
			// Escape the text so it stays a plain JSON string value
			String text = ChatColor.translateAlternateColorCodes('&', message).replace("\\", "\\\\").replace("\"",
					"\\\"");
			// Invoked with a null receiver because the method is static; the result is built from
			// the JSON text object.
			Object iChatBaseComponent = chatBaseComponent
					.invoke(null, "{\"text\": \"" + text + "\"}");
			packetClass = (packetClass == null) ? ReflectionUtils.getNMSClass("PacketPlayOutChat"): packetClass;
			// The constructor taking the component and a byte is resolved once, and it depends on
			// iChat having been filled in earlier in this call.
			packetConstructor = (packetConstructor == null) ? packetClass.getConstructor(iChat, byte.class)
					: packetConstructor;

			Object packet = packetConstructor.newInstance(iChatBaseComponent, (byte) 2);
			ReflectionUtils.sendPacket(player, packet);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}
}
