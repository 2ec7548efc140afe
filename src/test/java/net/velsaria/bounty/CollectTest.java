/*
 * Checks what a bounty target's death brings: a payout in money or in items, a head drop, the
 * broadcast, and the cases where nothing is paid.
 */
package net.velsaria.bounty;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CollectTest extends ConsoleTest {

	@Test
	public void theKillerCollectsTheBountyAndAShareOfTheVictimsMoney() throws Exception {
		write("config.yml", "killedSteal: 50", "headDropChance: 100");
		String out = serve("join Alice", "join Bob", "money Bob 300", "bounty Bob 200", "kill Bob Alice", "balance Alice", "balance Bob", "bounty list");
		// Alice ends with 300 and Bob with 200: besides the 200 bounty, 100 moves from Bob to her.
		assertHas(out, "[drop] SKULL_ITEM:3 x1 'Bob' of Bob at world 0.0 64.0 0.0", "[broadcast] The bounty on Bob has been collected by Alice",
				"[balance] Alice 300.0", "[balance] Bob 200.0", "[console] There are currently no bounties.");
	}

	@Test
	public void inItemModeTheKillerGetsTheItems() throws Exception {
		write("config.yml", "bountyType: Item", "headDropChance: 0");
		String out = serve("join Alice", "join Bob", "bounty Bob 200", "damage Bob 20 Alice", "inv Alice");
		// The 200 bounty arrives as emeralds, three stacks of 64 and 8 more, the last in slot 3.
		// Here 20 damage alone is the kill.
		assertHas(out, "[broadcast] The bounty on Bob has been collected by Alice", "[inv] Alice 0: EMERALD x64", "[inv] Alice 3: EMERALD x8");
		assertFalse(out.contains("[drop]"));
	}

	@Test
	public void nothingIsCollectedWithoutAKillerWhoCanOrABounty() throws Exception {
		String out = serve("join Alice", "join Bob", "join Carol", "bounty Bob 200", "perm Carol pandorrabounty.cantcollect", "kill Bob Carol",
				"kill Bob", "kill Alice Carol", "balance Carol", "bounty list");
		assertFalse(out.contains("collected"));
		// Carol's cantcollect permission, a death with no killer and a kill of Alice, who has no
		// bounty, all leave Carol at 0 and Bob's 200 still listed.
		assertHas(out, "[balance] Carol 0.0", "[console] Bob has a bounty of 200.0$ on their head!");
	}

	@Test
	public void aGlobalBonusPaysMoreUntilItsMinutesHavePassed() throws Exception {
		String out = serve("join Alice", "join Bob", "bounty global 50 1", "bounty Bob 200", "kill Bob Alice", "balance Alice",
				"wait 1200", "bounty Bob 200", "kill Bob Alice", "balance Alice");
		// The global bonus of 50 lifts the first 200 payout to 300. 1200 ticks later, one minute
		// at twenty ticks a second, the second payout is the plain 200, bringing Alice to 500.
		assertHas(out, "[balance] Alice 300.0", "[balance] Alice 500.0");
	}
}
