/* Stand-in (stubs/) for the Spigot 1.8.8 server's start: the host's part and no more. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.WorldCreator;
import org.bukkit.plugin.Plugin;

public class Main {
	/**
	 * Arguments: the server folder (default ".") and the seconds to run (default: until stopped).
	 * Loads each jar in plugins/ with the world "world", enables them, runs 20 ticks a second,
	 * then disables them as a server stop does.
	 */
	public static void main(String[] args) throws Exception {
		File root = new File(args.length > 0 ? args[0] : ".");
		long ticks = args.length > 1 ? Long.parseLong(args[1]) * 20 : Long.MAX_VALUE;
		final CraftServer server = new CraftServer(root);
		server.createWorld(new WorldCreator("world"));
		List<Plugin> plugins = new ArrayList<Plugin>();
		File[] jars = new File(root, "plugins").listFiles();
		for (File jar : jars == null ? new File[0] : jars) {
			if (jar.getName().endsWith(".jar")) {
				plugins.add(server.loadPlugin(jar));
			}
		}
		for (Plugin plugin : plugins) {
			server.getPluginManager().enablePlugin(plugin);
		}
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				synchronized (server) {
					server.getPluginManager().disablePlugins();
					System.out.println("Stopped after " + server.getCurrentTick() + " ticks");
				}
			}
		});
		System.out.println("Done: running at 20 ticks a second");
		long next = System.currentTimeMillis();
		while (server.getCurrentTick() < ticks) {
			synchronized (server) {
				server.tick();
			}
			if (server.getCurrentTick() % 100 == 0) {
				System.out.println("Tick " + server.getCurrentTick());
			}
			next += 50;
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}
}
