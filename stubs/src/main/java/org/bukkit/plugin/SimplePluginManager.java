/* Stand-in (stubs/) for Bukkit's SimplePluginManager: the host's plugins, enabled and disabled as a server does, and its event bus. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SimplePluginManager implements PluginManager {
	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

	public SimplePluginManager(Server server) {
		this.server = server;
	}

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void callEvent(Event event) {
		for (RegisteredListener listener : event.getHandlers().getRegisteredListeners()) {
			listener.callEvent(event);
		}
	}

	/**
	 * Each public or declared method marked @EventHandler with one parameter listens to that
	 * parameter's event class, in the HandlerList it or a superclass declares.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		for (Method method : methods) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.getParameterTypes().length != 1) {
				continue;
			}
			method.setAccessible(true);
			getHandlerList(method.getParameterTypes()[0]).register(new RegisteredListener(listener, method, handler.priority(), plugin, handler.ignoreCancelled()));
		}
	}

	private static HandlerList getHandlerList(Class<?> eventClass) {
		for (Class<?> c = eventClass; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod("getHandlerList");
				method.setAccessible(true);
				return (HandlerList) method.invoke(null);
			} catch (NoSuchMethodException e) {
				continue;
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		}
		throw new IllegalArgumentException("No HandlerList for " + eventClass.getName());
	}

	public void enablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			System.out.println("[" + plugin.getName() + "] Enabling " + plugin.getName());
			((JavaPlugin) plugin).setEnabled(true);
		}
	}

	/**
	 * The plugin hears its PluginDisableEvent, then its onDisable runs, then its tasks are
	 * cancelled and its listeners dropped.
	 */
	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			System.out.println("[" + plugin.getName() + "] Disabling " + plugin.getName());
			callEvent(new PluginDisableEvent(plugin));
			((JavaPlugin) plugin).setEnabled(false);
			server.getScheduler().cancelTasks(plugin);
			HandlerList.unregisterAll(plugin);
		}
	}

	public void disablePlugins() {
		List<Plugin> reversed = new ArrayList<Plugin>(plugins.values());
		Collections.reverse(reversed);
		for (Plugin plugin : reversed) {
			disablePlugin(plugin);
		}
	}
}
