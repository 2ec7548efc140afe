// Stand-in for the Bukkit API's materials: the ones that the plug-in and its default files name.
package org.bukkit;

public enum Material {
	BLAZE_ROD, COMPASS, EMERALD, EMPTY_MAP, GOLD_NUGGET, INK_SACK, PAPER, SKULL_ITEM;

	/** Null for a name that is no material. */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
