// Stand-in for the Bukkit API's inventory: titled slots of item stacks.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {

	private final String name;
	private final ItemStack[] items;

	public Inventory(int size, String name) {
		this.name = name;
		items = new ItemStack[size];
	}

	public String getName() { return name; }

	public int getSize() { return items.length; }

	public ItemStack getItem(int slot) { return items[slot]; }

	public void setItem(int slot, ItemStack item) { items[slot] = item; }

	/** The slots as they are: a stack changed here is changed in the inventory. */
	public ItemStack[] getContents() { return items.clone(); }

	public boolean contains(Material material) {
		for (ItemStack item : items) {
			if (item != null && item.getType() == material) {
				return true;
			}
		}
		return false;
	}

	/** Takes as many items as the stack holds from the stacks of the same plain item, first slots first. */
	public void removeItem(ItemStack item) {
		int left = item.getAmount();
		for (int slot = 0; slot < items.length && left > 0; slot++) {
			ItemStack present = items[slot];
			if (present == null || !samePlainItem(present, item)) {
				continue;
			}
			int taken = Math.min(left, present.getAmount());
			present.setAmount(present.getAmount() - taken);
			left -= taken;
			if (present.getAmount() == 0) {
				items[slot] = null;
			}
		}
	}

	/** Adds to the stacks of the same plain item, up to 64 each, then to empty slots. */
	public void addItem(ItemStack... add) {
		for (ItemStack item : add) {
			int left = item.getAmount();
			for (int slot = 0; slot < items.length && left > 0; slot++) {
				ItemStack present = items[slot];
				if (present == null) {
					items[slot] = present = new ItemStack(item.getType(), 0, item.getDurability());
					if (item.hasItemMeta()) {
						present.setItemMeta(item.getItemMeta());
					}
				} else if (!samePlainItem(present, item)) {
					continue;
				}
				int moved = Math.min(left, 64 - present.getAmount());
				present.setAmount(present.getAmount() + moved);
				left -= moved;
			}
		}
	}

	/** The same material and data value, and no meta on either. */
	private static boolean samePlainItem(ItemStack present, ItemStack item) {
		return present.getType() == item.getType() && present.getDurability() == item.getDurability() && !present.hasItemMeta() && !item.hasItemMeta();
	}
}
