// Stand-in for the Bukkit API's player: known from his first join on, with granted permissions,
// health out of 20, an inventory, potion effects, a location and the inventory he has open.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

/**
 * Health has a fixed maximum of 20 and setHealth takes any value, where Bukkit throws outside 0 to
 * the maximum; hasPlayedBefore and canSee always give true.
 */
public class Player extends OfflinePlayer implements Entity, CommandSender {

	private final Set<String> permissions = new HashSet<>();
	private final List<PotionEffect> effects = new ArrayList<>();
	private final Inventory inventory = new Inventory(36, "Inventory");
	private final Location location;
	private boolean online;
	private double health = 20;
	private Player killer;
	private Inventory open;

	public Player(String name, UUID id, Location location) {
		super(name, id);
		this.location = location;
	}

	@Override
	public boolean hasPlayedBefore() { return true; }

	@Override
	public boolean isOnline() { return online; }

	public void setOnline(boolean online) {
		this.online = online;
		open = null;
	}

	@Override
	public Player getPlayer() { return online ? this : null; }

	public String getDisplayName() { return getName(); }

	@Override
	public void sendMessage(String message) { Bukkit.getServer().print(getName(), message); }

	@Override
	public boolean hasPermission(String node) { return permissions.contains(node); }

	/** Grants a permission, as a permissions plug-in would. */
	public void addPermission(String node) { permissions.add(node); }

	public double getHealth() { return health; }

	public void setHealth(double health) { this.health = health; }

	public double getMaxHealth() { return 20; }

	public Inventory getInventory() { return inventory; }

	public Collection<PotionEffect> getActivePotionEffects() { return effects; }

	/**
	 * Appends even when an effect of that type is already active, where Bukkit keeps one effect
	 * for each type.
	 */
	public boolean addPotionEffect(PotionEffect effect) { return effects.add(effect); }

	public boolean canSee(Player player) { return true; }

	public void openInventory(Inventory inventory) {
		open = inventory;
		Bukkit.getServer().print(getName(), "opens " + inventory.getName());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				Bukkit.getServer().print(getName(), "  " + slot + ": " + item);
			}
		}
	}

	public void closeInventory() { open = null; }

	/** The inventory he has open, or null. */
	public Inventory getOpenInventory() { return open; }

	public void setCompassTarget(Location location) { Bukkit.getServer().print(getName(), "compass points at " + location); }

	/** A copy of where he stands. */
	public Location getLocation() { return location.clone(); }

	public Player getKiller() { return killer; }

	public void setKiller(Player killer) { this.killer = killer; }
}
