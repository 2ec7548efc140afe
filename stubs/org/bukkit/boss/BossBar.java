// Stand-in for the Bukkit API's boss bar: title, colour, progress, visibility and the players who see it.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * The style argument is ignored here, and setProgress keeps any value, where Bukkit refuses a
 * progress outside 0 to 1.
 */
public class BossBar {

	private final String title;
	private final List<Player> players = new ArrayList<>();
	private BarColor color;
	private double progress = 1;
	private boolean visible;

	public BossBar(String title, BarColor color, BarStyle style) {
		this.title = title;
		this.color = color;
	}

	public void setColor(BarColor color) { this.color = color; }

	public void setProgress(double progress) { this.progress = progress; }

	public void setVisible(boolean visible) { this.visible = visible; }

	public void addPlayer(Player player) {
		if (!players.contains(player)) {
			players.add(player);
		}
		if (!Bukkit.getServer().getBossBars().contains(this)) {
			Bukkit.getServer().getBossBars().add(this);
		}
	}

	public void removePlayer(Player player) { players.remove(player); }

	public void removeAll() {
		players.clear();
		Bukkit.getServer().getBossBars().remove(this);
	}

	@Override
	public String toString() {
		List<String> names = new ArrayList<>();
		for (Player player : players) {
			names.add(player.getName());
		}
		return title + " " + color + " " + progress + (visible ? "" : " hidden") + " players " + names;
	}
}
