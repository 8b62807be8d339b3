/* Stand-in (stubs/) for Bukkit's World interface: the members the project calls. */
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
	public String getName();

	public Block getBlockAt(int x, int y, int z);

	public Chunk getChunkAt(int x, int z);

	public boolean unloadChunk(int x, int z);

	public Entity spawnEntity(Location loc, EntityType type);

	public List<Entity> getEntities();

	public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

	public Environment getEnvironment();

	public Spigot spigot();

	public class Spigot {
		public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ, float speed, int particleCount, int radius) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}

	public enum Environment {
		/**
		 * Only NORMAL exists here, whereas Bukkit's Environment also has NETHER and THE_END.
		 */
		NORMAL(0);

		private final int id;

		private Environment(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}
}
