/* Stand-in (stubs/) for Bukkit's FileConfiguration: a configuration kept in a file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
	public FileConfiguration() {
		super(new LinkedHashMap<Object, Object>());
	}

	public abstract String saveToString();

	public void save(File file) throws IOException {
		// The result of mkdirs goes unchecked here, whereas Bukkit's save throws IOException when
		// parent folders cannot be made.
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}
}
