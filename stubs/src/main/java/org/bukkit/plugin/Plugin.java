/* Stand-in (stubs/) for Bukkit's Plugin interface. */
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

public interface Plugin {
	public String getName();

	public File getDataFolder();

	public Server getServer();

	public boolean isEnabled();

	public void onEnable();

	public void onDisable();
}
