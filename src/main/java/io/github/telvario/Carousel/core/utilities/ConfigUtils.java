package io.github.telvario.Carousel.core.utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigUtils {
	/**
	 * Load yaml config.
	 * 
	 * @param file
	 *            to be read from.
	 * @return file as a config.
	 */
	public static YamlConfiguration loadConfig(File file) {
		return YamlConfiguration.loadConfiguration(file);
	}
	/**
	 * Load yaml config.
	 *
	 * @param plugin
	 *            whose data folder holds the config.
	 * @param file
	 *            name of the file, ".yml" is appended if missing.
	 * @return file as a config.
	 */
	public static YamlConfiguration loadConfig(JavaPlugin plugin, String file) {
		// The suffix is skipped whenever ".yml" appears anywhere in the name, so "arena" becomes
		// "arena.yml".
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), (file.contains(".yml")) ? file : file + ".yml"));
	}

	public static void saveConfig(YamlConfiguration config, File file){
		try {
			// A failed save is only printed, and the caller gets no signal.
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Load yaml Configuration from default InputStream.
	 *
	 * @param stream
	 * @return file as a config.
	 */
	public static YamlConfiguration loadDefaults(InputStream stream) {
		return YamlConfiguration.loadConfiguration(stream);
	}
	/**
	 * Get string from path.
	 *
	 * @see YamlConfiguration#getString(String)
	 * @param config
	 *            where path should be.
	 * @param path
	 *            to read.
	 * @return String from correct path, otherwise returns ""
	 */
	public static String getString(YamlConfiguration config, String path) {
		if (config.contains(path))
			return config.getString(path);

		return "";
	}
	/**
	 * Get int from path.
	 *
	 * @see YamlConfiguration#getInt(String)
	 * @param config
	 *            where path should be.
	 * @param path
	 *            to read.
	 * @return int from correct path, otherwise returns 0
	 */
	public static int getInt(YamlConfiguration config, String path) {
		if (config.contains(path))
			return config.getInt(path);

		return 0;
	}
	/**
	 * Get boolean from path.
	 * 
	 * @see YamlConfiguration#getBoolean(String)
	 * @param config
	 *            where path should be.
	 * @param path
	 *            to read.
	 * @return boolean from correct path, otherwise returns false
	 */
	public static boolean getBoolean(YamlConfiguration config, String path){
		if(config.contains(path))
			return config.getBoolean(path);
		
		return false;
	}
}
