/*
 * Declares the operations a rope offers: tracking which players, by name, have it, an end Location
 * that can be set, read or glued to an entity, and spawning or despawning it for everyone, a
 * player collection or one player.
 */
package io.github.telvario.Carousel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface Rope {

	/**
	 * Interface fields are implicitly static and final, so these shared lists can be changed but
	 * never reassigned.
	 */
	public static List<Rope> ropes = new ArrayList<Rope>();
	public static List<String> players = new ArrayList<String>();

	public boolean hasRope(String player);

	public List<String> getPlayers();

	public void remove(String player);

	public void setEnd(Location end);

	@SuppressWarnings("deprecation")
	public Location getEnd();

	public void makeEnt();

	public void spawn();

	public void spawn(@SuppressWarnings("unchecked") Collection<? extends Player> l);

	public void spawn(Player p);

	public void despawn();

	public void despawn(Player p);

	public void glueEndTo(Entity e);

	public void glueEndTo(Player p, Entity e);
}
