package net.velsaria.bounty;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Holds placer and target as UUID strings; the placer may also be "console".
 */
public class Bounty {

    private String placer;
    private String player;
    private double amount;

    public Bounty(String placer, String player, double amount) {
        this.placer = placer;
        this.player = player;
        this.amount = amount;
    }

    /**
     * Returns null for a console placer, matched in any case, or for one who never joined; a
     * non-UUID string throws IllegalArgumentException.
     */
    public OfflinePlayer getPlacer() {
        OfflinePlayer p = null;
        if (!(placer.equalsIgnoreCase("console")) && (Bukkit.getOfflinePlayer(UUID.fromString(placer)).hasPlayedBefore())) {
            p = Bukkit.getOfflinePlayer(UUID.fromString(placer));
        }
        return p;
    }
    public String getPlacerString() { return placer; }

    /**
     * Returns null when the target has never joined the server.
     */
    public OfflinePlayer getPlayer() {
        OfflinePlayer p = null;
        if ((Bukkit.getOfflinePlayer(UUID.fromString(player)).hasPlayedBefore())) {
            p = Bukkit.getOfflinePlayer(UUID.fromString(player));
        }
        return p;
    }
    public String getPlayerString() { return player; }

    public double getAmount() { return amount; }

}
