/*
 * Checks one Cooldown's times for players and for string keys, and the static lookups that find a
 * player's cooldown; the count goes down by one every 20 server ticks.
 */
package io.github.telvario.Carousel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.telvario.Carousel.core.Cooldown;

import java.io.File;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Cooldowns count down in one task the Cooldown class starts when it is first used, so this
 * class has its JVM, and server, to itself.
 */
class CooldownTest {
	@TempDir
	File root;

	@Test
	void cooldownsCountDownOnceASecondAndEnd() {
		Host host = new Host(root);
		LibraryPlugin plugin = host.enable(new LibraryPlugin());
		CraftPlayer p = host.player("p", false, 0, 0), q = host.player("q", false, 0, 0);
		Cooldown first = new Cooldown(plugin), second = new Cooldown(plugin);
		host.server.tick();

		second.addCooldown(p, 3);
		assertTrue(second.isCoolingDown(p));
		assertFalse(first.isCoolingDown(p));
		assertSame(second, Cooldown.getCooldown(p));
		assertTrue(Cooldown.isCoolingdown(p));
		assertNull(Cooldown.getCooldown(q));
		// This second add leaves the 3 in place, since the readings run 3, 2, 1, 0, -1 with one
		// step per 20 ticks, and the cooldown has ended only at -1.
		second.addCooldown(p, 10);
		String left = "" + second.getTimeLeft(p);
		for (int run = 0; run < 4; run++) {
			host.server.tick(20);
			left += " " + second.getTimeLeft(p);
		}
		assertEquals("3 2 1 0 -1", left);
		assertFalse(Cooldown.isCoolingdown(p));

		first.addCooldown(q, 3);
		// setCooldown replaces the time that addCooldown set.
		first.setCooldown(q, 7);
		assertEquals(7, first.getTimeLeft(q));
		first.removeCooldown(q);
		assertFalse(first.isCoolingDown(q));

		first.addCooldown("arena", 1);
		first.addCooldown("arena", 5);
		host.server.tick(20);
		// One step after a time of 1 the key is still cooling down, so 0 still counts; setting 0
		// and one more step ends it.
		assertTrue(first.isCoolingDown("arena"));
		first.setCooldown("arena", 0);
		host.server.tick(20);
		assertFalse(first.isCoolingDown("arena"));
		first.addCooldown("arena", 5);
		first.removeCooldown("arena");
		assertFalse(first.isCoolingDown("arena"));
	}
}
