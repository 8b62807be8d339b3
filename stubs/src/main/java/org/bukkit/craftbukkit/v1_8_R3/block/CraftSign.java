/* Stand-in (stubs/) for the Spigot 1.8.8 server's sign state: a copy of the lines, written back by update(). */
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.Sign;

public class CraftSign extends CraftBlockState implements Sign {
	private final String[] lines;

	public CraftSign(CraftBlock block) {
		super(block);
		lines = ((String[]) block.getTile()).clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public boolean update() {
		Object tile = block.getTile();
		if (tile instanceof String[]) {
			System.arraycopy(lines, 0, (String[]) tile, 0, lines.length);
		}
		return true;
	}
}
