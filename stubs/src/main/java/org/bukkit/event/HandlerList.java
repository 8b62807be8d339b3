/* Stand-in (stubs/) for Bukkit's HandlerList: the listeners of one event class, kept in priority order. */
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
	private static final List<HandlerList> allLists = new ArrayList<HandlerList>();
	private final List<RegisteredListener> listeners = new ArrayList<RegisteredListener>();

	public HandlerList() {
		synchronized (allLists) {
			allLists.add(this);
		}
	}

	/**
	 * A listener registered twice is kept twice, unlike Bukkit, which throws
	 * IllegalStateException.
	 */
	public synchronized void register(RegisteredListener listener) {
		listeners.add(listener);
		// A stable sort keeps registration order within a priority.
		listeners.sort(Comparator.comparing(RegisteredListener::getPriority));
	}

	public synchronized RegisteredListener[] getRegisteredListeners() {
		return listeners.toArray(new RegisteredListener[0]);
	}

	public synchronized void unregister(Plugin plugin) {
		listeners.removeIf(l -> l.getPlugin().equals(plugin));
	}

	public static ArrayList<RegisteredListener> getRegisteredListeners(Plugin plugin) {
		ArrayList<RegisteredListener> found = new ArrayList<RegisteredListener>();
		synchronized (allLists) {
			for (HandlerList list : allLists) {
				for (RegisteredListener listener : list.getRegisteredListeners()) {
					if (listener.getPlugin().equals(plugin)) {
						found.add(listener);
					}
				}
			}
		}
		return found;
	}

	public static void unregisterAll(Plugin plugin) {
		synchronized (allLists) {
			for (HandlerList list : allLists) {
				list.unregister(plugin);
			}
		}
	}

	public static void unregisterAll() {
		synchronized (allLists) {
			for (HandlerList list : allLists) {
				synchronized (list) {
					list.listeners.clear();
				}
			}
		}
	}
}
