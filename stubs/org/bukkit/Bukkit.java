// Stand-in for the Bukkit API, which no registry here serves: the static door to the one Server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	private static Server server;

	private Bukkit() {}

	public static void setServer(Server server) { Bukkit.server = server; }

	public static Server getServer() { return server; }

	public static BukkitScheduler getScheduler() { return server.getScheduler(); }

	public static Player getPlayer(String name) { return server.getPlayer(name); }

	public static Player getPlayer(UUID id) { return server.getPlayer(id); }

	public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

	public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }

	public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

	/**
	 * The holder is ignored here, unlike Bukkit, whose inventory returns it from getHolder.
	 */
	public static Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }

	public static BossBar createBossBar(String title, BarColor color, BarStyle style) { return server.createBossBar(title, color, style); }

	public static int broadcastMessage(String message) { return server.broadcastMessage(message); }

	public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
}
