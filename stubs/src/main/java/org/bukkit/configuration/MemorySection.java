/* Stand-in (stubs/) for Bukkit's MemorySection: a section over nested maps, a dot between keys. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;

public class MemorySection implements ConfigurationSection {
	protected Map<Object, Object> map;

	public MemorySection(Map<Object, Object> map) {
		this.map = map;
	}

	/**
	 * Only the keys directly in this section are kept, whatever deep asks for.
	 */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Object key : map.keySet()) {
			keys.add(String.valueOf(key));
		}
		return keys;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/**
	 * A map is a section, except one serialized from a Location, which is read back as one.
	 */
	@SuppressWarnings("unchecked")
	public Object get(String path) {
		Object value = map;
		// An empty path looks up the key "" here, whereas Bukkit returns the section itself.
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<Object, Object>) value).get(key);
		}
		if (value instanceof Map) {
			Map<Object, Object> section = (Map<Object, Object>) value;
			if ("org.bukkit.Location".equals(section.get("=="))) {
				return Location.deserialize((Map<String, Object>) value);
			}
			return new MemorySection(section);
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : false;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		// An empty path sets the key "" here, whereas Bukkit rejects it with
		// IllegalArgumentException.
		String[] keys = path.split("\\.");
		Map<Object, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = section.get(keys[i]);
			if (!(next instanceof Map)) {
				next = new LinkedHashMap<Object, Object>();
				section.put(keys[i], next);
			}
			section = (Map<Object, Object>) next;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}
}
