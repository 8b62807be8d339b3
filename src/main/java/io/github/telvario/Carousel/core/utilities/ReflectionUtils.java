package io.github.telvario.Carousel.core.utilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Reaches the server's internals, whose package names carry the server version. Lookups that fail
 * are printed and give null.
 */
public class ReflectionUtils {

	/**
	 * The fourth segment of the server class's package, as Carousel.version reads it: for
	 * "org.bukkit.craftbukkit.vX_Y_RZ" it is "vX_Y_RZ".
	 */
	private static String getVersion() {
		return Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
	}

	public static Class<?> getNMSClass(String name) {
		try {
			return Class.forName("net.minecraft.server." + getVersion() + "." + name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The field declared on the class or the nearest superclass.
	 */
	public static Field getDeclaredField(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				continue;
			}
		}
		new NoSuchFieldException(clazz.getName() + "." + name).printStackTrace();
		return null;
	}

	/**
	 * The method declared on the class or the nearest superclass. Types of { null } mean no
	 * parameters.
	 */
	public static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>... types) {
		if (types != null && types.length == 1 && types[0] == null) {
			types = new Class<?>[0];
		}
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, types);
			} catch (NoSuchMethodException e) {
				continue;
			}
		}
		new NoSuchMethodException(clazz.getName() + "." + name).printStackTrace();
		return null;
	}

	public static Method getMethod(Class<?> clazz, String name, Class<?>... types) throws NoSuchMethodException {
		return clazz.getMethod(name, types);
	}

	/**
	 * The constant of the enum whose name matches, ignoring case.
	 */
	public static Object getEnum(Class<?> enumClass, String name) {
		for (Object constant : enumClass.getEnumConstants()) {
			if (((Enum<?>) constant).name().equalsIgnoreCase(name)) {
				return constant;
			}
		}
		return null;
	}

	public static Object getTitleEnum(String name) {
		return getEnum(getNMSClass("PacketPlayOutTitle$EnumTitleAction"), name);
	}

	/**
	 * The player's connection: the playerConnection of its server entity.
	 */
	public static Object getConnection(Player player) {
		try {
			Object handle = getMethod(player.getClass(), "getHandle").invoke(player);
			return getDeclaredField(handle.getClass(), "playerConnection").get(handle);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void sendPacket(Player player, Object packet) {
		try {
			Object connection = getConnection(player);
			getMethod(connection.getClass(), "sendPacket", getNMSClass("Packet")).invoke(connection, packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
