package io.github.telvario.Carousel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CarouselTest {
	@TempDir
	File root;

	@Test
	void enableReadsRenderDistanceFromSpigotYmlAndWritesConfig() throws Exception {
		Files.write(new File(root, "spigot.yml").toPath(), ("world-settings:\n  default:\n    entity-tracking-range:\n      animals: 48\n"
				+ "    entity-activation-range:\n      animals: 32\n").getBytes());
		Host host = new Host(root);
		JavaPlugin plugin = host.load();
		assertEquals(27, plugin.getClass().getField("entityRenderDistance").getInt(null));
		assertTrue(new File(root, "plugins/Carousel/config.yml").exists());
		host.server.getPluginManager().disablePlugin(plugin);
		assertFalse(plugin.isEnabled());
	}
}
