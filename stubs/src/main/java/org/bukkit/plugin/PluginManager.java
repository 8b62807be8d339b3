/* Stand-in (stubs/) for Bukkit's PluginManager: plugins by name, their listeners and events. */
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	public Plugin getPlugin(String name);

	public void callEvent(Event event);

	public void registerEvents(Listener listener, Plugin plugin);

	public void enablePlugin(Plugin plugin);

	public void disablePlugin(Plugin plugin);

	public void disablePlugins();
}
