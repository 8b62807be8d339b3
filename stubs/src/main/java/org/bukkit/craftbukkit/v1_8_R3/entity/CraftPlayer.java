/* Stand-in (stubs/) for the Spigot 1.8.8 server's player: name, op, permissions, messages received, item in hand, open inventory and hidden players. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer extends CraftLivingEntity implements Player {
	/**
	 * Every message sent to this player, in order.
	 */
	public final List<String> messages = new ArrayList<String>();
	public final Set<String> permissions = new HashSet<String>();
	private final Set<UUID> hiddenPlayers = new HashSet<UUID>();
	private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
	private InventoryView openInventory;
	private boolean op;

	public CraftPlayer(EntityPlayer entity) {
		super(entity, EntityType.PLAYER);
	}

	@Override
	public EntityPlayer getHandle() {
		return (EntityPlayer) entity;
	}

	public String getName() {
		return getHandle().getProfile().getName();
	}

	@Override
	public UUID getUniqueId() {
		return getHandle().getProfile().getId();
	}

	@Override
	public double getEyeHeight() {
		return 1.62;
	}

	public void sendMessage(String message) {
		messages.add(message);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean value) {
		op = value;
	}

	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	public void hidePlayer(Player player) {
		hiddenPlayers.add(player.getUniqueId());
	}

	public void showPlayer(Player player) {
		hiddenPlayers.remove(player.getUniqueId());
	}

	public boolean canSee(Player player) {
		return !hiddenPlayers.contains(player.getUniqueId());
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public InventoryView getOpenInventory() {
		return openInventory;
	}

	public InventoryView openInventory(Inventory inventory) {
		closeInventory();
		openInventory = new InventoryView(this, inventory);
		return openInventory;
	}

	public void closeInventory() {
		if (openInventory != null) {
			Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(openInventory));
			openInventory = null;
		}
	}

	/**
	 * The server's part when the player walks: PlayerMoveEvent is fired while the player is still
	 * where it was, and the move is made unless a listener cancels it.
	 */
	public void move(Location to) {
		PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			teleport(event.getTo());
		}
	}
}
