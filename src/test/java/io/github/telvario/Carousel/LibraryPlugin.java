package io.github.telvario.Carousel;

import io.github.telvario.Carousel.core.Core;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plug-in that calls the helper library, as a plug-in does: it makes a Core when enabled.
 */
public class LibraryPlugin extends JavaPlugin {
	@Override
	public void onEnable() {
		new Core(this);
	}
}
