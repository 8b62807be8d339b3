package io.github.telvario.Carousel.core.utilities;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class FileUtils {

	/**
	 * Get a list of YAML files in folder.
	 * 
	 * @param plugin
	 * @param path
	 * @return files
	 * @throws IOException
	 */
	public static List<File> getYAMLFiles(JavaPlugin plugin, String path) throws IOException {
		List<File> files = new ArrayList<File>();
		// A null or empty path means the data folder itself. Only direct children are listed.
		File folder = (path == null || path.equalsIgnoreCase("")) ? plugin.getDataFolder()
				: new File(plugin.getDataFolder(), path);
		// A missing folder gives an empty list.
		if (!folder.isDirectory())
			return files;
		for (File file : folder.listFiles()) {
			// Only the file's own name is tested, and it must end in ".yml".
			if (file.getName().endsWith(".yml"))
				files.add(file);
		}

		return files;
	}
	
	public static void download(URL from, File to){
		try {
			// commons-io creates missing parent folders and overwrites an existing file. Failures
			// are only printed.
			org.apache.commons.io.FileUtils.copyURLToFile(from, to);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
