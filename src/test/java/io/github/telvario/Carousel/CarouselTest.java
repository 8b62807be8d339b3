/*
 * Drives the built Carousel plug-in on a new server for each test. Signs are placed and clicked,
 * ticks are run, and entities are found by custom name: "Carousel Horse" for mounts and "carousel
 * horse" for the armor stands 3 blocks above them. The player "op1" is an operator at (3.5, 3.5)
 * and "guest" is not, at (2.5, -3.5); both hold a diamond, given by Host. Packet counts read the
 * list each player's connection keeps of everything sent to it, so the counts only grow during a
 * test and are compared as totals or against a baseline.
 */
package io.github.telvario.Carousel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutAttachEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CarouselTest {
	/**
	 * JUnit gives each test a new empty folder, so config.yml and spigot.yml never carry over from
	 * one test to the next.
	 */
	@TempDir
	File root;
	Host host;
	JavaPlugin plugin;
	CraftPlayer op;
	CraftPlayer guest;

	@BeforeEach
	void start() throws Exception {
		host = new Host(root);
		plugin = host.load();
		op = host.player("op1", true, 3.5, 3.5);
		guest = host.player("guest", false, 2.5, -3.5);
	}

	/**
	 * Horizontal distance only, so a mount's changing height never affects the radius checks; a
	 * mount at (5.5, y, 0.5) is 5 from the centre (0.5, 0.5).
	 */
	static double flatDistance(Entity entity, double x, double z) {
		return Math.hypot(entity.getLocation().getX() - x, entity.getLocation().getZ() - z);
	}

	/**
	 * Counts packets of the given class among all packets sent to the player since it joined;
	 * isInstance also counts subclasses.
	 */
	static long count(CraftPlayer player, Class<?> packet) {
		return player.getHandle().playerConnection.sentPackets.stream().filter(packet::isInstance).count();
	}

	@Test
	void enableReadsRenderDistanceFromSpigotYmlAndWritesConfig() throws Exception {
		// The plug-in is disabled first so that loading it again runs its enable step with the
		// spigot.yml written next.
		host.server.getPluginManager().disablePlugin(plugin);
		Files.write(new File(root, "spigot.yml").toPath(), ("world-settings:\n  default:\n    entity-tracking-range:\n      animals: 48\n"
				+ "    entity-activation-range:\n      animals: 32\n").getBytes());
		plugin = host.load();
		// The test holds only a JavaPlugin, so the public static render distance is read by
		// reflection; 27 is what the plug-in gets from the two ranges above.
		assertEquals(27, plugin.getClass().getField("entityRenderDistance").getInt(null));
		assertTrue(new File(root, "plugins/Carousel/config.yml").exists());
		host.server.getPluginManager().disablePlugin(plugin);
		assertFalse(plugin.isEnabled());
	}

	@Test
	void clickingASignWithADiamondBuildsItsCarouselMountByMount() {
		// Line two gives 5:3:4, which shows up below as a radius of 5 and 4 mounts; an empty third
		// line gives horses.
		host.click(op, host.sign(0, 0, "carousel_normal", "5:3:4", ""));
		// After two ticks only one mount exists, so mounts are added one at a time.
		host.server.tick(2);
		assertEquals(1, host.named("Carousel Horse").size());
		host.server.tick(120);
		List<Entity> horses = host.named("Carousel Horse");
		assertEquals(4, horses.size());
		for (Entity horse : horses) {
			assertEquals(EntityType.HORSE, horse.getType());
			assertEquals(5, flatDistance(horse, 0.5, 0.5), 1e-6);
			// The entity taken from a 0.01 box exactly 3 blocks above each horse is its armor
			// stand.
			ArmorStand stand = (ArmorStand) host.world.getNearbyEntities(horse.getLocation().add(0, 3, 0), 0.01, 0.01, 0.01).iterator().next();
			assertEquals("carousel horse", stand.getCustomName());
			assertFalse(stand.isVisible());
		}
	}

	@Test
	void signRules() {
		// Caps: radius 30, 12 mounts; the speed and type in any case. Clicking again builds no second carousel.
		Block always = host.sign(0, 0, "!carousel_FAST", "40:2:20", "pig");
		host.click(op, always);
		host.click(op, always);
		// Types that don't exist or may not circle.
		host.click(op, host.sign(100, 0, "carousel_normal", "5:3:4", "dragon"));
		host.click(op, host.sign(200, 0, "carousel_normal", "5:3:4", "player"));
		// Speeds that don't exist, and signs the player may not use.
		host.click(op, host.sign(300, 0, "carousel_turbo", "5:3:4", ""));
		host.click(guest, host.sign(400, 0, "!carousel_normal", "5:3:4", ""));
		host.click(guest, host.sign(500, 0, "carousel_normal", "5:3:4", ""));
		// With this permission the guest still builds nothing from the "!" sign at 600 but does
		// build the "$" sign at 700, as perSign shows.
		guest.permissions.add("carousel.create.activateable");
		host.click(guest, host.sign(600, 0, "!carousel_normal", "5:3:4", ""));
		host.click(guest, host.sign(700, 0, "$carousel_slowest", "5:3:1", ""));
		// An old sign is rewritten to the current form.
		Block old = host.sign(800, 0, "carousel_normal", "5", "3", "2");
		host.click(op, old);
		// 100 ticks give the carousels time to finish building before the counts below.
		host.server.tick(100);

		List<Entity> pigs = host.named("Carousel Horse");
		// Only the pigs from the capped sign at 0 are left; the other carousels build horses.
		pigs.removeIf(entity -> entity.getType() != EntityType.PIG);
		assertEquals(12, pigs.size());
		for (Entity pig : pigs) {
			// The sign asked for radius 40, so every pig stands at the cap of 30.
			assertEquals(30, flatDistance(pig, 0.5, 0.5), 1e-6);
		}
		// All the clicks together give the op exactly these three messages in this order; the
		// unknown speed and the clicks that build nothing new add no others.
		assertEquals("[DRAGON is not valid entity type!, Forbidden entity type for carousel!, §aYou started this carousel!]", op.messages.toString());
		Sign sign = (Sign) old.getState();
		assertEquals("5:3:2|HORSE|", sign.getLine(1) + "|" + sign.getLine(2) + "|" + sign.getLine(3));
		long[] perSign = new long[9];
		for (Entity horse : host.named("Carousel Horse")) {
			// Signs stand 100 blocks apart along x and mounts stay within 30 of theirs, so
			// rounding x/100 gives the sign's index; a mount of the sign at 700 with radius 5 lies
			// between x 695.5 and 705.5, which rounds to 7.
			perSign[(int) Math.round(horse.getLocation().getX() / 100)]++;
		}
		// Index 0 holds the 12 capped pigs, 7 the guest's single "$" mount and 8 the old sign's
		// two; the other signs built nothing.
		assertEquals("[12, 0, 0, 0, 0, 0, 0, 1, 2]", Arrays.toString(perSign));
	}

	@Test
	void clickingACarouselSignAgainStopsAndStartsIt() {
		Block sign = host.sign(0, 0, "carousel_normal", "5:3:4", "");
		host.click(op, sign);
		host.server.tick(100);
		// A second click on a running carousel removes its mounts and their stands at once, with
		// no ticks in between.
		host.click(op, sign);
		// The build click left no message, so the stop message is the first in the list.
		assertEquals("§aYou stopped this carousel!", op.messages.get(0));
		assertEquals(0, host.named("Carousel Horse").size() + host.named("carousel horse").size());
		// A third click builds the carousel again from the same sign.
		host.click(op, sign);
		assertEquals("§aYou started this carousel!", op.messages.get(1));
		host.server.tick(100);
		assertEquals(4, host.named("Carousel Horse").size());
	}

	@Test
	void clickingAnActivateableSignAgainPausesAndResumesTheCircling() {
		// A "$" sign keeps its mounts when clicked again and only halts their motion.
		Block sign = host.sign(0, 0, "$carousel_slow", "4:2:3", "");
		host.click(op, sign);
		host.server.tick(150);
		host.click(op, sign);
		// The position is taken just after the pause click, so any further motion would show as
		// distance.
		Location before = host.named("Carousel Horse").get(0).getLocation();
		host.server.tick(20);
		Entity horse = host.named("Carousel Horse").get(0);
		// Zero distance after 20 ticks shows that the paused mounts stay put and are not removed.
		assertEquals(0, horse.getLocation().distance(before), 1e-9);
		host.click(op, sign);
		host.server.tick(5);
		// After the resume click, 5 ticks move the mount more than half a block.
		assertTrue(horse.getLocation().distance(before) > 0.5);
		// Three clicks leave two messages, pause then resume.
		assertEquals("[§aYou stopped this carousel!, §aYou started this carousel!]", op.messages.toString());
	}

	@Test
	void mountsCircleAtTheirSpeedFacingTheirPathAndComeBackWithTheirRider() {
		// Circling starts at tick 101; at fastest the angle passes its bound 1097 ticks later, and the mounts go on round.
		host.click(op, host.sign(0, 0, "carousel_fastest", "6:3:2", ""));
		host.server.tick(1170);
		List<Entity> horses = host.named("Carousel Horse");
		// Holds each mount's angle from the previous tick; steps are only checked from the second
		// tick on.
		double[] last = new double[2];
		for (int tick = 0; tick < 60; tick++) {
			host.server.tick();
			for (int i = 0; i < 2; i++) {
				Location at = horses.get(i).getLocation();
				// The angle around the centre (0.5, 0.5) in degrees, between -180 and 180 as atan2
				// gives it.
				double angle = Math.toDegrees(Math.atan2(at.getZ() - 0.5, at.getX() - 0.5));
				if (tick > 0) {
					// IEEEremainder by 360 folds the step into -180..180, so a step across the
					// seam still counts: with a 15-degree step, going from 170 to -175 gives -360,
					// which folds to 0.
					assertEquals(0, Math.IEEEremainder(angle - last[i] - Speed.FASTEST.getDegrees(), 360), 1e-6);
				}
				// The yaw is a float, so it drifts a little from the angle over the turns.
				assertEquals(0, Math.IEEEremainder(at.getYaw() - angle, 360), 0.1);
				assertEquals(6, flatDistance(horses.get(i), 0.5, 0.5), 1e-6);
				assertTrue(at.getY() >= 64 - 0.9 - 0.06 && at.getY() <= 64 + 3.5 + 0.06, "height " + at.getY());
				last[i] = angle;
			}
		}
		// The op sits on the first mount, which is then removed; a tick later a new mount takes
		// its place, the count stays 2 and the op rides one of the current mounts, not the removed
		// one.
		host.fire(new PlayerInteractEntityEvent(op, horses.get(0)));
		horses.get(0).remove();
		host.server.tick();
		assertEquals(2, host.named("Carousel Horse").size());
		assertFalse(horses.get(0).equals(op.getVehicle()));
		assertTrue(host.named("Carousel Horse").contains(op.getVehicle()));
	}

	@Test
	void playersMountByClickingAndCantInteractWhileRiding() {
		host.click(op, host.sign(0, 0, "carousel_normal", "5:3:1", ""));
		host.server.tick(5);
		Entity horse = host.named("Carousel Horse").get(0);
		host.fire(new PlayerInteractEntityEvent(op, horse));
		assertSame(horse, op.getVehicle());
		// While riding, a click in the air and a click on another entity are both cancelled.
		assertTrue(host.fire(new PlayerInteractEvent(op, Action.RIGHT_CLICK_AIR, null)).isCancelled());
		assertTrue(host.fire(new PlayerInteractEntityEvent(op, guest)).isCancelled());

		// Ejecting the op leaves the mount free for the guest.
		op.getVehicle().eject();
		guest.teleport(new Location(host.world, 3.5, 64, 0.5, -90, 0));
		// A left click in the air from near the mount, facing along +x, also seats the guest.
		host.fire(new PlayerInteractEvent(guest, Action.LEFT_CLICK_AIR, null));
		assertSame(horse, guest.getVehicle());
	}

	@Test
	void mountsAreProtected() {
		host.click(op, host.sign(0, 0, "carousel_normal", "5:3:1", ""));
		// A second carousel, of primed TNT, gives a mount that could explode.
		host.click(op, host.sign(100, 0, "carousel_normal", "5:3:1", "primed_tnt"));
		host.server.tick(5);
		Entity horse = host.named("Carousel Horse").get(0);
		// With one mount per carousel, index 1 is taken to be the TNT mount.
		Entity tnt = host.named("Carousel Horse").get(1);
		// A pig spawned by the test with the stand's name is not protected, so protection does not
		// go by the name alone.
		Entity pig = host.world.spawnEntity(new Location(host.world, 50, 64, 50), EntityType.PIG);
		pig.setCustomName("carousel horse");
		assertTrue(host.fire(new EntityDamageEvent(horse)).isCancelled());
		assertFalse(host.fire(new EntityDamageEvent(pig)).isCancelled());
		assertTrue(host.fire(new ExplosionPrimeEvent(tnt)).isCancelled());
		// Besides the cancelled prime, the TNT mount's fuse is at the largest int.
		assertEquals(Integer.MAX_VALUE, ((TNTPrimed) tnt).getFuseTicks());

		// This listener runs early and cancels every spawn, so an uncancelled result means a later
		// listener of the plug-in undid it for the name "carousel horse".
		host.server.getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.LOW)
			public void cancelEverySpawn(CreatureSpawnEvent event) {
				event.setCancelled(true);
			}
		}, plugin);
		assertFalse(host.fire(new CreatureSpawnEvent((LivingEntity) pig)).isCancelled());
		pig.setCustomName("pig");
		// Once the pig is renamed, its spawn stays cancelled.
		assertTrue(host.fire(new CreatureSpawnEvent((LivingEntity) pig)).isCancelled());

		// The chunk that holds a mount refuses to unload, while a far chunk still unloads.
		assertFalse(host.world.unloadChunk(horse.getLocation().getChunk().getX(), horse.getLocation().getChunk().getZ()));
		assertTrue(horse.getLocation().getChunk().isLoaded());
		assertTrue(host.world.unloadChunk(20, 20));
	}

	@Test
	void breakingTheSignRemovesTheCarouselGivenThePermission() {
		// Each sign builds 2 mounts, each with a stand, so 8 named entities are counted below.
		Block sign = host.sign(0, 0, "carousel_normal", "5:3:2", "");
		Block paused = host.sign(100, 0, "$carousel_normal", "5:3:2", "");
		host.click(op, sign);
		host.click(op, paused);
		host.server.tick(110);
		// Without carousel.remove the guest can break neither the running carousel's sign nor the
		// paused one's.
		assertTrue(host.fire(new BlockBreakEvent(sign, guest)).isCancelled());
		assertTrue(host.fire(new BlockBreakEvent(paused, guest)).isCancelled());
		assertEquals(8, host.named("Carousel Horse").size() + host.named("carousel horse").size());

		guest.permissions.add("carousel.remove");
		// Once granted the permission, the guest's break goes through and reports the removed
		// carousel's ID.
		assertFalse(host.fire(new BlockBreakEvent(paused, guest)).isCancelled());
		assertTrue(guest.messages.get(0).startsWith("You removed carousel §oID="));
		// The op breaks the other sign with no permission added by the test.
		host.fire(new BlockBreakEvent(sign, op));
		assertTrue(op.messages.get(op.messages.size() - 1).startsWith("You removed carousel §oID="));
		// Twenty ticks later no mount or stand of either carousel is left.
		host.server.tick(20);
		assertEquals(0, host.named("Carousel Horse").size() + host.named("carousel horse").size());
	}

	@Test
	void ropesAreSentToPlayersWithinTheRenderDistance() {
		host.click(op, host.sign(0, 0, "carousel_normal", "5:3:1", ""));
		host.server.tick(5);
		// With one mount and the op in range, the op has been sent one spawn packet and two attach
		// packets.
		assertEquals(1, count(op, PacketPlayOutSpawnEntityLiving.class));
		assertEquals(2, count(op, PacketPlayOutAttachEntity.class));
		// Walking east along z 3.5 to x 45.5 takes the op out of the render distance, which sends
		// one destroy packet.
		for (int x = 4; x <= 45; x++) {
			op.move(new Location(host.world, x + 0.5, 64, 3.5));
		}
		assertEquals(1, count(op, PacketPlayOutEntityDestroy.class));
		// Walking back in sends the spawn again.
		for (int x = 44; x >= 4; x--) {
			op.move(new Location(host.world, x + 0.5, 64, 3.5));
		}
		assertEquals(2, count(op, PacketPlayOutSpawnEntityLiving.class));
		List<Packet> sent = op.getHandle().playerConnection.sentPackets;
		// The last packet sent is an attach whose holder is the mount's armor stand.
		PacketPlayOutAttachEntity attach = (PacketPlayOutAttachEntity) sent.get(sent.size() - 1);
		assertSame(host.named("carousel horse").get(0), attach.holder.getBukkitEntity());

		// Moving a rope's end sends it again but lists nobody twice, so taking it from a player leaves them none.
		ReflectionRope rope = new ReflectionRope(new Location(host.world, 0, 70, 0), host.named("Carousel Horse").get(0));
		rope.setEnd(new Location(host.world, 1, 70, 0));
		rope.despawn(op);
		assertFalse(rope.hasRope("op1"));
	}

	@Test
	void leavingOrKickedPlayersAreEjectedAndForgotten() {
		host.click(op, host.sign(0, 0, "carousel_normal", "5:3:2", ""));
		host.server.tick(110);
		List<Entity> horses = host.named("Carousel Horse");
		// Both players ride, one on each mount.
		host.fire(new PlayerInteractEntityEvent(op, horses.get(0)));
		host.fire(new PlayerInteractEntityEvent(guest, horses.get(1)));
		// Quitting and being kicked each eject the player.
		host.fire(new PlayerQuitEvent(op));
		host.fire(new PlayerKickEvent(guest));
		assertNull(op.getVehicle());
		assertNull(guest.getVehicle());
		// The op is seated again by hand; when that mount is removed and replaced a tick later,
		// the op is not carried over, because the quit made the plug-in forget the op.
		horses.get(0).setPassenger(op);
		horses.get(0).remove();
		host.server.tick();
		assertNull(op.getVehicle());
		// Without their entry in the other rope, moving within the render distance sends it again.
		long opRopes = count(op, PacketPlayOutSpawnEntityLiving.class), guestRopes = count(guest, PacketPlayOutSpawnEntityLiving.class);
		op.move(new Location(host.world, 5.5, 64, 3.5));
		guest.move(new Location(host.world, 3.5, 64, -3.5));
		assertEquals(opRopes + 1, count(op, PacketPlayOutSpawnEntityLiving.class));
		assertEquals(guestRopes + 1, count(guest, PacketPlayOutSpawnEntityLiving.class));
	}

	@Test
	void carouselsAreSavedOnDisableAndRebuiltFromTheirSignsAfterARestart() throws Exception {
		host.click(op, host.sign(0, 0, "carousel_normal", "5:3:2", ""));
		host.server.tick(80);
		// Disabling the plug-in saves each carousel to the config and removes its mounts.
		host.server.getPluginManager().disablePlugin(plugin);
		String config = new String(Files.readAllBytes(new File(root, "plugins/Carousel/config.yml").toPath()));
		// The saved config holds one entry with an ID; its location is the world name, the sign's
		// centre (0.5, 64.0, 0.5) and two more values, joined by @.
		assertTrue(config.matches("(?s)Carousels:\n  ID=\\d+:\n    location: world@0\\.5@64\\.0@0\\.5@0\\.0@0\\.0\n"), config);
		assertEquals(0, host.named("Carousel Horse").size());

		// An entry as older versions wrote it: a serialized Location, in a world whose name is read as written.
		World sandbox = host.server.createWorld(new WorldCreator("sandbox"));
		// The sandbox world gets its own sign at x 100, the spot the old entry points to.
		host.sign(sandbox, 100, 0, "carousel_normal", "5:3:1", "");
		Files.write(new File(root, "plugins/Carousel/config.yml").toPath(), (config + "  old:\n    location:\n      ==: org.bukkit.Location\n"
				+ "      world: sandbox\n      x: 100.5\n      y: 64.0\n      z: 0.5\n      pitch: 0.0\n      yaw: 0.0\n").getBytes());
		// Loading again enables the plug-in, which rebuilds both carousels from their signs.
		host.load();
		host.server.tick(170);
		// named() searches only "world", so the count is that world's 2 mounts, while the
		// sandbox's one mount and its stand make up its 2 entities.
		assertEquals(2, host.named("Carousel Horse").size());
		assertEquals(2, sandbox.getEntities().size());
		// Reading the old entry creates no world named "sandbo".
		assertNull(host.server.getWorld("sandbo"));

		// At tick 200 strays named "carousel horse" near a carousel go; its own mounts and stands stay.
		List<Entity> tracked = host.named("Carousel Horse");
		tracked.addAll(host.named("carousel horse"));
		// Spawn packet count before the strays appear, to check later that removing them sends no
		// new rope.
		long ropes = count(op, PacketPlayOutSpawnEntityLiving.class);
		// Near the centre (0.5, 0.5): a pig and a stand named like the carousel's, 3.5 blocks off;
		// farther out, a pig with the stand's name 39.5 blocks off; and an unnamed pig 2.5 blocks
		// off.
		Entity stray = host.world.spawnEntity(new Location(host.world, 0.5, 64, 4), EntityType.PIG);
		stray.setCustomName("Carousel Horse");
		Entity strayStand = host.world.spawnEntity(new Location(host.world, 0.5, 67, 4), EntityType.ARMOR_STAND);
		strayStand.setCustomName("carousel horse");
		Entity far = host.world.spawnEntity(new Location(host.world, 0.5, 64, 40), EntityType.PIG);
		far.setCustomName("carousel horse");
		Entity pig = host.world.spawnEntity(new Location(host.world, 0.5, 64, 3), EntityType.PIG);
		// These 40 ticks, added to the 170 above, pass tick 200 since the plug-in was enabled
		// again.
		host.server.tick(40);
		assertTrue(stray.isDead() && strayStand.isDead());
		assertFalse(far.isDead() || pig.isDead());
		assertEquals(4, tracked.size());
		for (Entity entity : tracked) {
			assertFalse(entity.isDead());
		}
		assertEquals(ropes, count(op, PacketPlayOutSpawnEntityLiving.class));
	}
}
