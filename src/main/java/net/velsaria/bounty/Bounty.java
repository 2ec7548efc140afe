package net.velsaria.bounty;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Holds placer and target as UUID strings, or as names in offline mode; the placer may also be
 * "console".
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
     * Returns null for a console placer, matched in any case, or for one who never joined.
     */
    public OfflinePlayer getPlacer() {
        OfflinePlayer p = null;
        if (!(placer.equalsIgnoreCase("console")) && (lookup(placer).hasPlayedBefore())) {
            p = lookup(placer);
        }
        return p;
    }
    public String getPlacerString() { return placer; }

    /**
     * Returns null when the target has never joined the server.
     */
    public OfflinePlayer getPlayer() {
        OfflinePlayer p = null;
        if ((lookup(player).hasPlayedBefore())) {
            p = lookup(player);
        }
        return p;
    }

    // A player's name holds no dash, so only a UUID string parses as one.
    private static OfflinePlayer lookup(String id) {
        try {
            return Bukkit.getOfflinePlayer(UUID.fromString(id));
        } catch (IllegalArgumentException e) {
            return Bukkit.getOfflinePlayer(id);
        }
    }
    public String getPlayerString() { return player; }

    public double getAmount() { return amount; }

}
