// Stand-in for the Bukkit API's projectile: an arrow and the one who shot it.
package org.bukkit.entity;

public class Projectile implements Entity {

	private final Object shooter;

	public Projectile(Object shooter) { this.shooter = shooter; }

	public Object getShooter() { return shooter; }
}
