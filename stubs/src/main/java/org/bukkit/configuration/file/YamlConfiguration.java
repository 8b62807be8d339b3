/* Stand-in (stubs/) for Bukkit's YamlConfiguration: YAML read and written by snakeyaml. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(map);
	}

	@SuppressWarnings("unchecked")
	public void load(Reader reader) {
		// Malformed YAML throws snakeyaml's own exception here, and a top level that is not a map
		// gives an empty configuration, whereas Bukkit raises InvalidConfigurationException for
		// both.
		Object loaded = new Yaml().load(reader);
		map.clear();
		if (loaded instanceof Map) {
			map.putAll((Map<Object, Object>) loaded);
		}
	}

	/**
	 * A missing file gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (InputStream in = new FileInputStream(file)) {
			config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		YamlConfiguration config = new YamlConfiguration();
		config.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		return config;
	}
}
