// Stand-in for a game server, run from the console: it loads the plug-in that plugin.yml names the
// way a server does, with an economy registered as Vault would, then reads lines that say what
// players and the console do (README.md lists them) and prints what they would see.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.Yaml;

/**
 * Drives a plug-in from console lines: the constructor loads the main class that plugin.yml names,
 * registers the economy and enables the plug-in, then run turns each line into an event, a change
 * of state or a command, and main feeds it standard input until stop or the end of the input,
 * after which the plug-in is disabled.
 */
public class ConsoleServer {

	private final Server server;
	private final ConsoleEconomy economy = new ConsoleEconomy();
	private final Set<String> commands;
	private final JavaPlugin plugin;

	/** Starts the server in the folder and enables the plug-in. */
	@SuppressWarnings("unchecked")
	public ConsoleServer(File folder, PrintStream out) throws Exception {
		folder.mkdirs();
		server = new Server(folder, out);
		Bukkit.setServer(server);
		Logger log = Logger.getLogger("Minecraft");
		for (Handler handler : log.getHandlers()) {
			log.removeHandler(handler);
		}
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) { server.print("log", record.getMessage()); }

			@Override
			public void flush() {}

			@Override
			public void close() {}
		});
		Map<String, Object> description;
		try (InputStream in = ConsoleServer.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, new PluginDescriptionFile(name), new File(new File(folder, "plugins"), name));
		server.getServicesManager().register(Economy.class, economy);
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** Runs one line; false for stop. What goes wrong is printed, and the server goes on. */
	public boolean run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
				case "":
					break;
				case "stop":
					return false;
				case "join":
					call(new PlayerJoinEvent(server.join(words[1])));
					break;
				case "quit":
					Player leaving = online(words[1]);
					call(new PlayerQuitEvent(leaving));
					leaving.setOnline(false);
					break;
				case "perm":
					known(words[1]).addPermission(words[2]);
					break;
				case "give":
					known(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3]), (short) 0));
					break;
				case "inv":
					Inventory inventory = known(words[1]).getInventory();
					for (int slot = 0; slot < inventory.getSize(); slot++) {
						if (inventory.getItem(slot) != null) {
							server.print("inv", words[1] + " " + slot + ": " + inventory.getItem(slot));
						}
					}
					break;
				case "money":
					economy.depositPlayer(words[1], Double.parseDouble(words[2]));
					break;
				case "balance":
					server.print("balance", words[1] + " " + economy.getBalance(words[1]));
					break;
				case "effect":
					known(words[1]).addPotionEffect(new PotionEffect(new PotionEffectType(words[2]), Integer.parseInt(words[3])));
					break;
				case "click":
					Player clicker = online(words[1]);
					if (clicker.getOpenInventory() == null) {
						server.print("server", words[1] + " has no inventory open");
					} else {
						call(new InventoryClickEvent(clicker, clicker.getOpenInventory(), Integer.parseInt(words[2])));
					}
					break;
				case "damage":
					damage(online(words[1]), Double.parseDouble(words[2]), words.length > 3 ? online(words[3]) : null, words.length > 4 && words[4].equals("arrow"));
					break;
				case "heal":
					Player healed = online(words[1]);
					double amount = Double.parseDouble(words[2]);
					call(new EntityRegainHealthEvent(healed, amount));
					// Health rises by the amount given whether or not a listener cancelled the
					// event or changed its amount, which a Bukkit server would respect.
					healed.setHealth(Math.min(healed.getMaxHealth(), healed.getHealth() + amount));
					break;
				case "kill":
					die(online(words[1]), words.length > 2 ? online(words[2]) : null);
					break;
				case "wait":
					server.getScheduler().tick(Long.parseLong(words[1]));
					break;
				case "bars":
					for (BossBar bar : server.getBossBars()) {
						server.print("bar", bar.toString());
					}
					break;
				default:
					if (commands.contains(words[0])) {
						command(server.getConsoleSender(), words, 0);
					} else if (words.length > 1 && words[1].startsWith("/") && commands.contains(words[1].substring(1))) {
						command(online(words[0]), words, 1);
					} else {
						server.print("server", "unknown line: " + line);
					}
			}
		} catch (Exception e) {
			server.error(e);
		}
		return true;
	}

	private void command(CommandSender sender, String[] words, int at) {
		String name = words[at].replaceFirst("^/", "");
		plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, at + 1, words.length));
	}

	private void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	/** Damage from the attacker, or from an arrow that he shot; at 0 health the player dies. */
	private void damage(Player victim, double amount, Player attacker, boolean arrow) {
		if (attacker == null) {
			call(new EntityDamageEvent(victim, amount));
		} else {
			call(new EntityDamageByEntityEvent(arrow ? new Projectile(attacker) : attacker, victim, amount));
		}
		// Health drops by the amount given whether or not a listener cancelled the event or
		// changed its damage, unlike a Bukkit server, which applies the event's final damage and
		// none when it is cancelled.
		victim.setHealth(Math.max(0, victim.getHealth() - amount));
		if (victim.getHealth() == 0) {
			die(victim, attacker);
		}
	}

	/** The player dies, by the killer's hand when there is one, and is back at full health. */
	private void die(Player victim, Player killer) {
		server.print("death", victim.getName() + (killer != null ? " killed by " + killer.getName() : " died"));
		victim.setKiller(killer);
		call(new PlayerDeathEvent(victim));
		victim.setKiller(null);
		// The player is back at full health at once, with no respawn step as on a real server.
		victim.setHealth(victim.getMaxHealth());
	}

	private Player known(String name) {
		OfflinePlayer player = server.getOfflinePlayer(name);
		if (!(player instanceof Player)) {
			throw new IllegalArgumentException(name + " never joined");
		}
		return (Player) player;
	}

	private Player online(String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/** Serves in the folder given (server/ when none) until stop or the end of the input. */
	public static void main(String[] args) throws Exception {
		ConsoleServer console = new ConsoleServer(new File(args.length > 0 ? args[0] : "server"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && console.run(line); line = in.readLine()) {
			// each line is run in the loop's condition
		}
		console.stop();
	}
}
