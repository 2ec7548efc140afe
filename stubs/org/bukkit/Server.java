// Stand-in for the Bukkit API's server: the players it knows (their names kept in players.txt in its
// folder, so that they stay known after a restart), its boss bars, plug-in manager, services,
// scheduler and console. What players would see is printed to the console's output.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final PrintStream out;
	private final File names;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<BossBar> bars = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final World world = new World("world");

	public Server(File folder, PrintStream out) throws IOException {
		this.out = out;
		names = new File(folder, "players.txt");
		if (names.exists()) {
			for (String name : Files.readAllLines(names.toPath(), StandardCharsets.UTF_8)) {
				known(name);
			}
		}
	}

	private Player known(String name) {
		Player player = new Player(name, offlineId(name), new Location(world, 0, 64, 0));
		players.put(name.toLowerCase(), player);
		return player;
	}

	/** The id an offline-mode server gives a name. */
	private static UUID offlineId(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** Prints a line that the receiver sees. */
	public void print(String receiver, String message) {
		out.println("[" + receiver + "] " + ChatColor.stripColor(message));
	}

	/** Prints what a plug-in threw, as a server logs it, and goes on. */
	public void error(Throwable thrown) {
		out.println("[error] " + thrown + (thrown.getStackTrace().length > 0 ? " at " + thrown.getStackTrace()[0] : ""));
	}

	/** Makes the player known, from the first join on, and online. */
	public Player join(String name) throws IOException {
		Player player = players.get(name.toLowerCase());
		if (player == null) {
			player = known(name);
			Files.write(names.toPath(), (name + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		player.setOnline(true);
		return player;
	}

	public Player getPlayer(String name) {
		Player player = players.get(name.toLowerCase());
		return player != null && player.isOnline() ? player : null;
	}

	public Player getPlayer(UUID id) {
		for (Player player : getOnlinePlayers()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return null;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = players.get(name.toLowerCase());
		return player != null ? player : new OfflinePlayer(name, offlineId(name));
	}

	public OfflinePlayer getOfflinePlayer(UUID id) {
		for (Player player : players.values()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return new OfflinePlayer(null, id);
	}

	public Collection<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<>();
		for (Player player : players.values()) {
			if (player.isOnline()) {
				online.add(player);
			}
		}
		return online;
	}

	public BossBar createBossBar(String title, BarColor color, BarStyle style) {
		BossBar bar = new BossBar(title, color, style);
		bars.add(bar);
		return bar;
	}

	/** The boss bars in use: a bar leaves when all its players are removed, and is back when one is added. */
	public List<BossBar> getBossBars() { return bars; }

	public int broadcastMessage(String message) {
		print("broadcast", message);
		return getOnlinePlayers().size();
	}

	public ConsoleCommandSender getConsoleSender() { return console; }

	public PluginManager getPluginManager() { return pluginManager; }

	public ServicesManager getServicesManager() { return servicesManager; }

	public BukkitScheduler getScheduler() { return scheduler; }
}
