/*
 * A Rope that draws nothing: every method body is empty, hasRope always answers false, and
 * getPlayers and getEnd return null, so callers that iterate the list or read the end must check
 * for null. It fits wherever a Rope is needed and sends no packets.
 */
package io.github.telvario.Carousel;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class NormalRope implements Rope {

	@Override
	public boolean hasRope(String player) {
		return false;
	}

	@Override
	public List<String> getPlayers() {
		return null;
	}

	@Override
	public void remove(String player) {

	}

	@Override
	public void setEnd(Location end) {

	}

	@Override
	public Location getEnd() {
		return null;
	}

	@Override
	public void makeEnt() {

	}

	@Override
	public void spawn() {

	}

	@Override
	public void spawn(Collection<? extends Player> p) {

	}

	@Override
	public void spawn(Player p) {

	}

	@Override
	public void despawn() {

	}

	@Override
	public void despawn(Player p) {

	}

	@Override
	public void glueEndTo(Entity att) {

	}

	@Override
	public void glueEndTo(Player p, Entity att) {

	}

}
