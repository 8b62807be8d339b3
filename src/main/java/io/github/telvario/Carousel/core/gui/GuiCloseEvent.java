package io.github.telvario.Carousel.core.gui;

import org.bukkit.entity.Player;

/**
 * This is a plain object handed to a Gui. It is not a Bukkit event, so it never goes through the
 * plugin manager.
 */
public class GuiCloseEvent {
	private Player player;
	private Gui closedGui = null;
	private boolean reOpen = false;

	public GuiCloseEvent(Player player, Gui gui) {
		this.player = player;
		this.closedGui = gui;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * Get if Gui should be re-opened.
	 * 
	 * @return re-open or not.
	 */
	public boolean willReOpen() {
		return this.reOpen;
	}

	/**
	 * Set if gui should be re-opened. (default is false)
	 * 
	 * @param reOpen
	 */
	public void setWillReOpen(boolean reOpen) {
		this.reOpen = reOpen;
	}

	/**
	 * Get gui that was being looked at when closed.
	 * 
	 * @return gui that was closed.
	 */
	public Gui getGui() {
		return closedGui;
	}

	/**
	 * Set the gui that will be open when it opens back up
	 * 
	 * @param gui
	 *            that will be opened.
	 */
	public void setGui(Gui gui) {
		this.closedGui = gui;
	}
}
