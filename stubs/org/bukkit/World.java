// Stand-in for the Bukkit API's world: an item dropped in it is printed.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

	private final String name;

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	public void dropItemNaturally(Location location, ItemStack item) {
		Bukkit.getServer().print("drop", item + " at " + location);
	}
}
