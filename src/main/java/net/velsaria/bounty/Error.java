/*
 * Ten named failure cases, from missing permission through UNKNOWN.
 */
package net.velsaria.bounty;

public enum Error {
    NO_PERMISSION,
    NO_BOUNTIES,
    INVALID_PLAYER,
    INVALID_AMOUNT,
    BOUNTY_ON_SELF,
    MIN_BOUNTY,
    MAX_BOUNTY,
    NOT_ENOUGH_FUNDS,
    IMMUNITY,
    UNKNOWN
}
