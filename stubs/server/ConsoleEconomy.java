// Stand-in for an economy plug-in behind Vault: one book of balances by player name, on which every
// call works. A withdrawal larger than the balance is refused, as an economy refuses it.
package server;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;

public class ConsoleEconomy implements Economy {

	private final Map<String, Double> book = new HashMap<>();

	public double getBalance(String name) {
		return book.containsKey(name) ? book.get(name) : 0;
	}

	@Override
	public double getBalance(OfflinePlayer player) { return getBalance(player.getName()); }

	@Override
	public void withdrawPlayer(OfflinePlayer player, double amount) {
		if (getBalance(player) >= amount) {
			book.put(player.getName(), getBalance(player) - amount);
		}
	}

	@Override
	public void depositPlayer(OfflinePlayer player, double amount) { depositPlayer(player.getName(), amount); }

	@Override
	public void depositPlayer(String name, double amount) { book.put(name, getBalance(name) + amount); }
}
