/*
 * Repeats placing, listing, collecting, the menus, removal, login announcements and automatic
 * bounties with offline: true set. In that mode bounties.yml keys each bounty by the target's name
 * and also stores the placer and the player as names.
 */
package net.velsaria.bounty;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OfflineModeTest extends ConsoleTest {

	@Test
	public void bountiesKeptByNameArePlacedListedCollectedAndKept() throws Exception {
		write("config.yml", "offline: true");
		String out = serve("join Alice", "join Bob", "join Carol", "quit Carol", "money Alice 1000", "perm Alice pandorrabounty.add",
				"perm Alice pandorrabounty.add.offline", "bounty Bob 200", "Alice /bounty Bob 300", "bounty Carol 100", "Alice /bounty Carol 100",
				"bounty list", "kill Bob Alice", "balance Alice");
		// Alice pays 330 for her 300 and 110 for her 100, which leaves 560. Collecting Bob's 500
		// brings her to 1060.
		assertHas(out, "[broadcast] A bounty has been placed on Bob for 200.0$", "[Alice] You have placed a bounty on Bob for 500.0$",
				"[broadcast] A bounty has been placed on Carol for 100.0$", "[Alice] You have placed a bounty on Carol for 200.0$",
				"[console] Bob has a bounty of 500.0$ on their head!", "[console] Carol has a bounty of 200.0$ on their head!",
				"[broadcast] The bounty on Bob has been collected by Alice", "[balance] Alice 1060.0");
		// The last placer, Alice, is stored as Carol's placer, and the two amounts on Carol are
		// summed to 200.
		assertTrue(read("bounties.yml"), read("bounties.yml").contains("Carol:\n  placer: Alice\n  player: Carol\n  amount: 200.0"));
		// A restart still lists the bounty kept by name.
		assertHas(serve("bounty list"), "[console] Carol has a bounty of 200.0$ on their head!");
	}

	@Test
	public void theMenusShowAndPlaceBountiesKeptByName() throws Exception {
		write("config.yml", "offline: true", "useTieredBar: true");
		String out = serve("join Alice", "join Bob", "join Carol", "quit Carol", "money Alice 1000", "perm Alice pandorrabounty.gui",
				"perm Alice pandorrabounty.add", "perm Alice pandorrabounty.list", "perm Bob pandorrabounty.gui", "bounty Carol 600",
				"Alice /bounty", "click Alice 1", "click Alice 1", "click Alice 1", "Bob /bounty", "Alice /bounty", "click Alice 0", "bars");
		// The three clicks pick Add Bounty, then Bob, then the 500 preset. Bob then sees his own
		// head with that amount, and his tiered bar is pink.
		assertHas(out, "[Alice] You have placed a bounty on Bob for 500.0$",
				"[Bob]   8: SKULL_ITEM:3 x1 'Bob' [You have a bounty of 500.0$ on your head!] of Bob",
				"x1 'Carol' [600.0$, Carol, console] of Carol", "x1 'Bob' [500.0$, Bob, Alice] of Bob", "[bar] Bob PINK 1.0 players []");
	}

	@Test
	public void removeLoginAnnouncementsAndAutoBountiesGoByName() throws Exception {
		write("config.yml", "offline: true", "broadcastOnLogin: true", "autoBounty: true", "autoTimer: 1", "autoMin: 100", "autoMax: 100");
		String out = serve("join Bob", "quit Bob", "bounty Bob 200", "join Bob", "bounty remove Bob", "bounty list", "wait 1200", "bounty list");
		// The bounty placed while Bob was offline is announced when he joins. After its removal,
		// one timer period puts an auto bounty of 100 on him.
		assertHas(out, "[broadcast] Bob has a bounty of 200.0$ on their head!", "[console] There are currently no bounties.",
				"[console] Bob has a bounty of 100.0$ on their head!");

		write("config.yml", "offline: true", "autoBounty: true", "autoTimer: 1", "autoMin: 100", "autoMax: 100", "bountyType: Item",
				"bountyFee: 0", "minBounty: 1");
		// Alice and Carol have quit before the timer runs, so the auto bounty of 100 falls on Bob,
		// the only player online.
		out = serve("bounty remove Bob", "join Bob", "join Alice", "join Carol", "quit Carol", "quit Alice", "wait 1200", "join Alice",
				"perm Alice pandorrabounty.add", "perm Alice pandorrabounty.add.offline", "give Alice EMERALD 10", "bounty Carol 3", "Alice /bounty Carol 2");
		// The console's 3 and Alice's 2 on the offline Carol add up to 5.
		assertHas(out, "[console] You have placed a bounty on Bob for 100$", "[console] You have placed a bounty on Carol for 3$",
				"[Alice] You have placed a bounty on Carol for 5$");
	}
}
