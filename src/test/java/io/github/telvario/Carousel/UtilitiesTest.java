/*
 * Tests the library's static utility classes against a simulated server, judging each by what it
 * leaves behind rather than by return values alone. Before each test a fresh Host, rooted in a
 * JUnit temporary folder, enables a LibraryPlugin and adds two players, p and q. Tests then read
 * the packets queued on each player's connection, the effects recorded by the world, the
 * scheduler's queue and the files written. Packets are read back in the order they were sent, so
 * the indexes in the assertions depend on how many packets earlier calls in the same test sent.
 */
package io.github.telvario.Carousel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.telvario.Carousel.core.utilities.ActionBarUtils;
import io.github.telvario.Carousel.core.utilities.BlockUtils;
import io.github.telvario.Carousel.core.utilities.ConfigUtils;
import io.github.telvario.Carousel.core.utilities.EntityUtils;
import io.github.telvario.Carousel.core.utilities.FileUtils;
import io.github.telvario.Carousel.core.utilities.ItemUtils;
import io.github.telvario.Carousel.core.utilities.ParticleUtils;
import io.github.telvario.Carousel.core.utilities.RunnableUtils;
import io.github.telvario.Carousel.core.utilities.SkinUtils;
import io.github.telvario.Carousel.core.utilities.TitleUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.properties.Property;
import com.mojang.sessionserver.SessionServer;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_8_R3.TileEntityChest;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld.PlayedEffect;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilitiesTest {
	/**
	 * JUnit makes a new directory for every test, so files written by one test never reach the
	 * next.
	 */
	@TempDir
	File root;
	/**
	 * Host, plugin and both players are rebuilt in start before every test, so no test depends on
	 * another's state.
	 */
	Host host;
	LibraryPlugin plugin;
	CraftPlayer p, q;

	@BeforeEach
	void start() {
		host = new Host(root);
		plugin = host.enable(new LibraryPlugin());
		// The two players stand 20 blocks apart along x. The particle and entity tests rely on
		// these positions until they move the players.
		p = host.player("p", false, 0.5, 0.5);
		q = host.player("q", false, 20.5, 0.5);
	}

	/**
	 * Returns the live list rather than a snapshot, so later sends show up in it and indexes count
	 * from the first packet of the test.
	 */
	static List<Packet> sent(CraftPlayer player) {
		return player.getHandle().playerConnection.sentPackets;
	}

	static String title(Packet packet) {
		PacketPlayOutTitle title = (PacketPlayOutTitle) packet;
		// Renders a title packet as its action followed by its text, or by fadeIn/stay/fadeOut
		// when there is no text, e.g. "TIMES 20/40/20", so that a whole sequence can be compared
		// as one string.
		return title.action + (title.text == null ? " " + title.fadeIn + "/" + title.stay + "/" + title.fadeOut : " " + title.text.getText());
	}

	@Test
	void actionBarSendsTheColouredEscapedTextAsChatOfTypeTwo() {
		// The input holds an '&' colour code, quotes and a backslash. The expected text shows '&a'
		// turned into '§a', with the quotes and backslash surviving the JSON round trip through
		// ChatSerializer.
		ActionBarUtils.sendActionBar(p, "&aHi \"there\" \\o/");
		PacketPlayOutChat chat = (PacketPlayOutChat) sent(p).get(0);
		assertEquals(2, chat.type);
		assertEquals("§aHi \"there\" \\o/", chat.component.getText());
	}

	@Test
	void titlesSendTheirTimingsBeforeTitleAndSubtitle() {
		TitleUtils.sendTitle(p, "Top", "Sub");
		// p receives titles from both calls and q only from the list call. Each title and each
		// subtitle is preceded by its own TIMES packet, so p ends up with 8 packets.
		TitleUtils.sendTitle(Arrays.<Player>asList(p, q), "Top", "Sub");
		List<String> titles = new ArrayList<String>();
		for (Packet packet : sent(p)) {
			titles.add(title(packet));
		}
		String once = "TIMES 20/40/20, TITLE Top, TIMES 20/40/20, SUBTITLE Sub";
		assertEquals("[" + once + ", " + once + "]", titles.toString());
		// Index 1 because q's first packet is the TIMES packet.
		assertEquals("TITLE Top", title(sent(q).get(1)));
	}

	@Test
	void particlesArePlayedThroughTheWorldOrSentAsPackets() {
		ParticleUtils.createHelix(p);
		// This is the delta overload, so any count from 399 to 401 passes. Every effect must lie
		// exactly 1 from p's x/z and between heights 64 and 66.
		assertEquals(400, host.world.effects.size(), 1);
		for (PlayedEffect effect : host.world.effects) {
			assertEquals(Effect.FIREWORKS_SPARK, effect.effect);
			assertEquals(1, Math.hypot(effect.location.getX() - 0.5, effect.location.getZ() - 0.5), 1e-9);
			assertTrue(effect.location.getY() >= 64 && effect.location.getY() <= 66);
		}
		ParticleUtils.playPacketParticles(new Location(host.world, 1, 65, 1), EnumParticle.VILLAGER_HAPPY);
		assertEquals(EnumParticle.VILLAGER_HAPPY, ((PacketPlayOutWorldParticles) sent(q).get(0)).particle);
		// Both players receive the packet from a location-based play, even q at 20 blocks, and p
		// receives exactly one.
		assertEquals(1, sent(p).size());
		ParticleUtils.playPacketParticles(p, EnumParticle.VILLAGER_HAPPY, false, 4, 5, 6);
		// Index 1 because p already holds the packet from the location-based call.
		assertFalse(((PacketPlayOutWorldParticles) sent(p).get(1)).longDistance);

		// Cleared so that only the circle's effects are counted.
		host.world.effects.clear();
		ParticleUtils.spawnCircle(plugin, p, 1);
		host.server.tick(40);
		// With length 1, 40 ticks yield exactly 20 effects at 1.5 from p, so this task ends by
		// itself.
		assertEquals(20, host.world.effects.size());
		for (PlayedEffect effect : host.world.effects) {
			assertEquals(Effect.HAPPY_VILLAGER, effect.effect);
			assertEquals(1.5, Math.hypot(effect.location.getX() - 0.5, effect.location.getZ() - 0.5), 1e-5);
		}
		// Without a length the circle goes on until the task it returns is cancelled.
		int circle = ParticleUtils.spawnCircle(plugin, p, -1);
		// The 100 ticks ensure the endless circle is running when it is cancelled. The empty
		// effect list afterwards shows that the returned int is its scheduler task id.
		host.server.tick(100);
		host.server.getScheduler().cancelTask(circle);
		host.world.effects.clear();
		host.server.tick(5);
		assertTrue(host.world.effects.isEmpty());
	}

	@Test
	void blocksAreShapedNamedAndFoundInRegions() {
		Location centre = new Location(host.world, 10, 80, 10);
		BlockUtils.generateCube(centre, Material.STONE, 4, true, false);
		int stone = 0;
		for (int x = 7; x <= 13; x++) {
			for (int y = 77; y <= 83; y++) {
				for (int z = 7; z <= 13; z++) {
					// A block is on a face when its largest axis offset from the centre is exactly
					// 2. Offsets of 1 or less are inside the hollow cube, and offset 3 is a margin
					// that must stay air.
					boolean face = Math.max(Math.abs(x - 10), Math.max(Math.abs(y - 80), Math.abs(z - 10))) == 2;
					assertEquals(face ? Material.STONE : Material.AIR, host.world.getBlockAt(x, y, z).getType());
					stone += face ? 1 : 0;
				}
			}
		}
		// Size 4 gives a cube reaching 2 blocks from the centre: a 5-wide shell of 125 - 27 = 98
		// blocks.
		assertEquals(5 * 5 * 5 - 3 * 3 * 3, stone);
		BlockUtils.generateSphere(new Location(host.world, 40, 80, 40), Material.GLASS, 3, false, false);
		// Offset (2,2,0) is about 2.83 from the centre, so it is filled, while (43,80,40) at
		// exactly 3 is left as air. The centre is filled because the sphere is not hollow.
		assertEquals(Material.GLASS, host.world.getBlockAt(42, 82, 40).getType());
		assertEquals(Material.AIR, host.world.getBlockAt(43, 80, 40).getType());
		assertEquals(Material.GLASS, host.world.getBlockAt(40, 80, 40).getType());
		// A hollow sphere is the solid one less the solid one a block smaller.
		assertEquals(93 - 27, BlockUtils.getSphereBlocks(centre, 3, true, false).size());
		// 27 offsets have a squared distance below 4, namely every offset with each axis in -1..1.
		// Below 9, adding the ±2 axis and mixed offsets gives 93.
		assertEquals(27, BlockUtils.getSphereBlocks(centre, 2, false, false).size());
		// As effects, each one is played a radius away from its block.
		BlockUtils.generateSphere(centre, Effect.FIREWORKS_SPARK, 2, true, false);
		// A hollow sphere of radius 2 is 27 blocks less the single centre block of radius 1,
		// giving 26 effects.
		assertEquals(27 - 1, host.world.effects.size());
		List<Location> blocks = BlockUtils.getSphereBlocks(centre, 2, true, false);
		for (PlayedEffect effect : host.world.effects) {
			assertTrue(blocks.stream().anyMatch(block -> Math.abs(block.distance(effect.location) - 2) < 1e-9));
		}

		host.world.getBlockAt(0, 70, 0).setType(Material.CHEST);
		BlockUtils.setChestName((Chest) host.world.getBlockAt(0, 70, 0).getState(), "Loot");
		// The name set through the Chest state must be stored on the chest's tile entity.
		assertEquals("Loot", ((TileEntityChest) host.world.getTile(0, 70, 0)).getName());

		Location inside = new Location(host.world, 5, 64, 5);
		// Returns false while no WorldGuard plugin is registered.
		assertFalse(new BlockUtils().isWithinRegion(inside, "spawn"));
		WorldGuardPlugin guard = new WorldGuardPlugin();
		host.server.addPlugin(guard, "WorldGuard", getClass().getClassLoader());
		guard.getRegionManager(host.world).addRegion(new ProtectedRegion("spawn", new Vector(0, 0, 0), new Vector(10, 100, 10)));
		// Region ids match regardless of case ("SPAWN" against "spawn").
		assertTrue(new BlockUtils().isWithinRegion(inside, "SPAWN"));
		// x 11 lies just past the box's inclusive corner at 10.
		assertFalse(new BlockUtils().isWithinRegion(new Location(host.world, 11, 64, 5), "spawn"));
		// The list form is true if any one of the named regions holds the location.
		assertTrue(BlockUtils.isWithinRegion(inside, Arrays.asList("arena", "spawn")));
	}

	@Test
	void configsAndFilesAreReadAndWritten() throws Exception {
		File folder = plugin.getDataFolder();
		folder.mkdirs();
		Files.write(new File(folder, "arena.yml").toPath(), "arena:\n  name: Ring\n  size: 4\n  open: true\n".getBytes());
		Files.write(new File(folder, "notes.txt").toPath(), "not yaml".getBytes());
		// Loads "arena" without an extension. The later "copy.yml" call shows that a name with the
		// extension also works.
		YamlConfiguration arena = ConfigUtils.loadConfig(plugin, "arena");
		assertEquals("Ring 4 true", ConfigUtils.getString(arena, "arena.name") + " " + ConfigUtils.getInt(arena, "arena.size") + " " + ConfigUtils.getBoolean(arena, "arena.open"));
		// A missing path yields an empty string, 0 and false.
		assertEquals("'' 0 false", "'" + ConfigUtils.getString(arena, "arena.x") + "' " + ConfigUtils.getInt(arena, "arena.x") + " " + ConfigUtils.getBoolean(arena, "arena.x"));
		arena.set("arena.size", 8);
		ConfigUtils.saveConfig(arena, new File(folder, "copy.yml"));
		assertEquals(8, ConfigUtils.loadConfig(plugin, "copy.yml").getInt("arena.size"));
		List<String> names = new ArrayList<String>();
		for (File file : FileUtils.getYAMLFiles(plugin, "")) {
			names.add(file.getName());
		}
		// Sorted because the order of a directory listing is not fixed. notes.txt must be left out
		// because it is not a .yml file.
		names.sort(null);
		assertEquals("[arena.yml, copy.yml]", names.toString());
		File target = new File(root, "downloads/arena.yml");
		// The test does not make the downloads folder, so download has to create it before copying
		// from the file: URL.
		FileUtils.download(new File(folder, "arena.yml").toURI().toURL(), target);
		assertEquals("Ring", ConfigUtils.loadConfig(target).getString("arena.name"));
	}

	@Test
	void entitiesAreFoundInSightAndNearby() {
		// A yaw of -90 faces +x, so q stands 6 blocks straight ahead of p.
		p.teleport(new Location(host.world, 0.5, 64, 0.5, -90, 0));
		q.teleport(new Location(host.world, 6.5, 64, 0.5, -90, 0));
		assertSame(q, EntityUtils.getPlayerOnSight(p, 10));
		EntityUtils.teleportBehind(p, 10);
		// p lands at x 5.5, one block on the far side of q's back from q's facing, and keeps its
		// yaw.
		assertEquals(0, p.getLocation().distance(new Location(host.world, 5.5, 64, 0.5)), 1e-9);
		assertEquals(-90, p.getLocation().getYaw(), 0);

		// Armour stands are left out of what is nearby.
		host.world.spawnEntity(new Location(host.world, 5.5, 64, 1.5), EntityType.ARMOR_STAND);
		LivingEntity horse = (LivingEntity) host.world.spawnEntity(new Location(host.world, 8.5, 64, 0.5), EntityType.HORSE);
		host.world.spawnEntity(new Location(host.world, 5.5, 64, 8), EntityType.PIG);
		// q, 1 block ahead, wins over the horse 3 blocks ahead, the pig 7.5 blocks off to the side
		// and the armour stand 1 block away.
		assertSame(q, EntityUtils.getEntityOnSight(p, 10));
		assertSame(q, EntityUtils.getNearestEntity(p, 10));
		assertSame(q, EntityUtils.getNearestPlayer(p, 10));
		q.teleport(new Location(host.world, 50, 64, 50));
		// With q gone, only the ignored armour stand lies within 1 block. The horse, exactly 3
		// blocks ahead, counts at radius 3.
		assertFalse(EntityUtils.isEntityNearby(p, 1));
		assertTrue(EntityUtils.isEntityNearby(p, 3));
		assertSame(horse, EntityUtils.getEntityOnSight(p, 10));
		assertSame(horse, EntityUtils.getNearestEntity(p, 10));
		assertEquals(horse.getEntityId(), EntityUtils.getEntityID(horse));
	}

	@Test
	void itemsAreComparedAndClassified() {
		ItemStack red = CoreTest.named(Material.DIAMOND_SWORD, "§cSword"), plain = CoreTest.named(Material.DIAMOND_SWORD, "sword");
		// Names are compared without colour codes or case. With the third flag false, lore is not
		// compared.
		assertTrue(ItemUtils.isSimilar(red, plain, true, true, false, false));
		assertFalse(ItemUtils.isSimilar(red, CoreTest.named(Material.DIAMOND_SWORD, "Axe"), true, true, false, false));
		ItemMeta meta = red.getItemMeta();
		meta.setLore(Arrays.asList("sharp", "old"));
		red.setItemMeta(meta);
		meta.setLore(Arrays.asList("Sharp", "new"));
		plain.setItemMeta(meta);
		assertFalse(ItemUtils.isSimilar(red, plain, true, true, true, false));
		assertTrue(ItemUtils.isSimilar(red, plain, true, true, false, false));
		meta.setLore(Arrays.asList("SHARP", "OLD"));
		plain.setItemMeta(meta);
		// Lore is compared line by line ignoring case, so "SHARP", "OLD" matches "sharp", "old"
		// while "new" does not.
		assertTrue(ItemUtils.isSimilar(red, plain, true, true, true, false));
		ItemStack blade = CoreTest.named(Material.DIAMOND_SWORD, "Blade"), sharper = CoreTest.named(Material.DIAMOND_SWORD, "Blade");
		blade.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
		sharper.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 2);
		// The fourth flag makes enchantment levels count, so Sharpness 1 and 2 differ.
		assertFalse(ItemUtils.isSimilar(blade, sharper, true, true, false, true));
		assertTrue(ItemUtils.isSimilar(blade, sharper, true, true, false, false));

		assertTrue(ItemUtils.isValidWepOrArm(Material.DIAMOND_SWORD) && ItemUtils.isValidWepOrArm(Material.GOLD_BOOTS));
		assertTrue(ItemUtils.isArmor(Material.IRON_HELMET));
		assertFalse(ItemUtils.isValidWeapon(Material.BOW) || ItemUtils.isArmor(Material.DIAMOND_SWORD));
		boolean[] drawn = new boolean[16];
		// 300 draws must stay within 1..15 and hit both ends. The array has 16 slots so it can be
		// indexed by durability directly.
		for (int i = 0; i < 300; i++) {
			short durability = ItemUtils.calculateRandomDur(Material.WOOL);
			assertTrue(durability >= 1 && durability <= 15);
			drawn[durability] = true;
		}
		assertTrue(drawn[1] && drawn[15]);
		// Only the sum of the two values is pinned here, not each one.
		assertEquals(2, ItemUtils.calculateRandomDur(Material.GOLDEN_APPLE) + ItemUtils.calculateRandomDur(Material.DIAMOND));
		ItemStack skull = ItemUtils.getSkull("Steve");
		assertEquals(Material.SKULL_ITEM + " 3 Steve", skull.getType() + " " + skull.getDurability() + " " + ((SkullMeta) skull.getItemMeta()).getOwner());
	}

	@Test
	void taskGroupsAndGuardedRepeatingTasksStop() {
		int p1 = host.server.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {}, 1, 1);
		int p2 = host.server.getScheduler().scheduleSyncDelayedTask(plugin, () -> {}, 50);
		int other = host.server.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {}, 1, 1);
		RunnableUtils.addTask("p", p1);
		RunnableUtils.addTask("p", p2);
		RunnableUtils.addTask("q", other);
		// Cancelling the group "p" stops both its repeating and its delayed task and leaves group
		// "q" queued.
		RunnableUtils.cancelTasks("p");
		assertFalse(host.server.getScheduler().isQueued(p1) || host.server.getScheduler().isQueued(p2));
		assertTrue(host.server.getScheduler().isQueued(other));
		RunnableUtils.cancelAlltasks();
		assertFalse(host.server.getScheduler().isQueued(other));

		final int[] runs = new int[4];
		final Object[] watched = { "arena-1", "Alice" };
		int failing = RunnableUtils.scheduleSynchRepeatingTask(plugin, () -> {
			runs[0]++;
			throw new IllegalStateException("broken");
		}, 0, 1);
		RunnableUtils.scheduleSynchRepeatingTask(plugin, () -> runs[1]++, 0L, 1L, 10L);
		RunnableUtils.scheduleSynchRepeatingTask(plugin, () -> runs[2]++, 0L, 2L, 5);
		int guarded = RunnableUtils.scheduleSynchRepeatingTask(plugin, () -> runs[3]++, 0L, 1L, watched);
		// The throwing task runs once and is then no longer queued. The capped tasks stop at 10
		// and 5 runs, and the guarded one runs on each of the 6 ticks.
		host.server.tick(6);
		assertTrue(host.server.getScheduler().isQueued(guarded));
		// Once an entry in the watched array is null, the guarded task runs no more. Its total
		// stays 6, so the check happens before the runnable.
		watched[1] = null;
		host.server.tick(30);
		assertEquals("[1, 10, 5, 6]", Arrays.toString(runs));
		assertFalse(host.server.getScheduler().isQueued(failing) || host.server.getScheduler().isQueued(guarded));
	}

	@Test
	void skinsAreFetchedFromTheSessionServerThenCachedAndApplied() throws Exception {
		SessionServer sessions = new SessionServer();
		try {
			// Points the skin lookup at the local session server.
			System.setProperty("carousel.sessionserver", sessions.getUrl());
			sessions.addProfile(p.getUniqueId(), "skin-value", "skin-signature");
			SkinUtils.skin(p.getUniqueId(), p);
			// The fetch runs off the main thread. Polling for up to 500 × 10 ms while ticking lets
			// any work it schedules back onto the server run.
			for (int i = 0; i < 500 && p.getHandle().getProfile().getProperties().isEmpty(); i++) {
				Thread.sleep(10);
				host.server.tick();
			}
			List<Property> textures = new ArrayList<Property>(p.getHandle().getProfile().getProperties().get("textures"));
			assertEquals("1 skin-value skin-signature", textures.size() + " " + textures.get(0).getValue() + " " + textures.get(0).getSignature());
			assertFalse(q.canSee(p));
			assertEquals(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, ((PacketPlayOutPlayerInfo) sent(p).get(0)).action);
			assertEquals(Arrays.asList(p.getHandle()), MinecraftServer.getServer().getPlayerList().moved);
			// After 20 ticks q can see p again and p is sent ADD_PLAYER.
			host.server.tick(20);
			assertTrue(q.canSee(p));
			assertEquals(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, ((PacketPlayOutPlayerInfo) sent(p).get(1)).action);

			SkinUtils.skin(p.getUniqueId(), p);
			host.server.tick();
			// A second skin of p sends just one more packet and makes no new request, since the
			// request count below ends at 2.
			assertEquals(3, sent(p).size());
			SkinUtils.skin(q.getUniqueId(), q);
			for (int i = 0; i < 500 && sessions.requests.get() < 2; i++) {
				Thread.sleep(10);
			}
			Thread.sleep(50);
			host.server.tick(30);
			assertEquals(2, sessions.requests.get());
			// q has no profile on the server, which answers 204. Its profile stays empty and
			// nothing is sent to q.
			assertTrue(q.getHandle().getProfile().getProperties().isEmpty() && sent(q).isEmpty());
		} finally {
			// Stops the HTTP server even when an assertion fails.
			sessions.stop();
		}
	}
}
