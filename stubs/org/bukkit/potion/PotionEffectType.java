// Stand-in for the Bukkit API's potion effect type, known by its name.
package org.bukkit.potion;

public class PotionEffectType {

	private final String name;

	public PotionEffectType(String name) { this.name = name; }

	public String getName() { return name; }
}
