// Stand-in for the Bukkit API's offline player: a name and id that the server may never have seen.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public class OfflinePlayer {

	private final String name;
	private final UUID id;

	public OfflinePlayer(String name, UUID id) {
		this.name = name;
		this.id = id;
	}

	public String getName() { return name; }

	public UUID getUniqueId() { return id; }

	public boolean hasPlayedBefore() { return false; }

	public boolean isOnline() { return false; }

	/** The online player, or null. */
	public Player getPlayer() { return null; }
}
