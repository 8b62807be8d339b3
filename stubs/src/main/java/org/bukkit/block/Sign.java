/* Stand-in (stubs/) for Bukkit's Sign: four lines of text. */
package org.bukkit.block;

public interface Sign extends BlockState {
	public String getLine(int index);

	public void setLine(int index, String line);
}
