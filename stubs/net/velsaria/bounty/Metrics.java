// Stand-in for the usage-statistics client: no statistics server can be reached, so it sends nothing.
package net.velsaria.bounty;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	public Metrics(JavaPlugin plugin) throws IOException {}

	public boolean start() { return false; }
}
