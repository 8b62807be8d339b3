/* Stand-in (stubs/) for Bukkit's ConfigurationSection: values under dotted paths. */
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	public Set<String> getKeys(boolean deep);

	public boolean contains(String path);

	public Object get(String path);

	public String getString(String path);

	public int getInt(String path);

	public boolean getBoolean(String path);

	public void set(String path, Object value);

	public ConfigurationSection getConfigurationSection(String path);
}
