/*
 * Checks placing bounties from the console and by players: the messages the placer, the target and
 * everyone get, the summing of repeated bounties, the fee and its account, each refusal, bounties
 * paid in items, and invisible targets.
 */
package net.velsaria.bounty;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PlaceTest extends ConsoleTest {

	@Test
	public void theConsoleAndPlayersPlaceMoneyBountiesOnPlayersOnlineOrNot() throws Exception {
		String out = serve("join Alice", "join Bob", "join Carol", "quit Carol", "bounty Bob 200", "bounty Bob 300", "bounty Carol 400",
				"money Alice 1000", "perm Alice pandorrabounty.add", "perm Alice pandorrabounty.add.offline", "Alice /bounty Carol 100", "balance Alice");
		assertHas(out, "[broadcast] A bounty has been placed on Bob for 200.0$",
				"[Bob] A bounty has been placed on your head for 200.0$ by Server",
				"[console] You have placed a bounty on Bob for 200.0$",
				"[broadcast] A bounty has been placed on Bob for 500.0$",
				"[broadcast] A bounty has been placed on Carol for 400.0$",
				"[Alice] You have placed a bounty on Carol for 500.0$",
				"[balance] Alice 890.0");
	}

	@Test
	public void theFeeGoesToTheFeeAccountAndExemptPlayersPayNone() throws Exception {
		write("config.yml", "feeAccount: Bank");
		String out = serve("join Alice", "join Bob", "join Dave", "money Alice 1000", "money Dave 1000", "perm Alice pandorrabounty.add",
				"perm Dave pandorrabounty.add", "perm Dave pandorrabounty.feeexempt", "Alice /bounty Bob 200", "Dave /bounty Bob 200",
				"balance Alice", "balance Dave", "balance Bank");
		// Alice pays 200 and a fee of 20, which Bank receives although it never joined. Dave, who
		// is fee-exempt, pays just 200.
		assertHas(out, "[balance] Alice 780.0", "[balance] Dave 800.0", "[balance] Bank 20.0");
	}

	@Test
	public void eachErrorIsSentAsItsMessage() throws Exception {
		String out = serve("join Alice", "join Bob", "join Carol", "quit Carol", "join Ivan", "perm Ivan pandorrabounty.immune", "money Alice 1000",
				"Bob /bounty Alice 200", "perm Alice pandorrabounty.add", "Alice /bounty Carol 200", "bounty Nobody 200", "bounty Bob lots",
				"Alice /bounty Bob 50", "Alice /bounty Bob 20000", "Alice /bounty Alice 200", "Alice /bounty Ivan 200", "Alice /bounty Bob 1000",
				"bounty list", "balance Alice");
		assertHas(out, "[Bob] You dont have permission for that!", "[Alice] You dont have permission for that!",
				"[console] Invalid Player", "[console] Invalid Amount", "[Alice] The minimum bounty is 100.0$",
				"[Alice] The maximum bounty is 10000.0$", "[Alice] You cannot place a bounty on yourself",
				"[Alice] You cannot place a bounty on that player", "[Alice] You do not have enough money to place a bounty that high",
				"[console] There are currently no bounties.", "[balance] Alice 1000.0");
	}

	@Test
	public void itemBountiesTakeTheItemsFromAStackThatPays() throws Exception {
		write("config.yml", "bountyType: Item", "bountyFee: 0", "minBounty: 1");
		String out = serve("join Alice", "join Bob", "join Carol", "quit Carol", "perm Alice pandorrabounty.add", "perm Alice pandorrabounty.add.offline",
				"give Alice EMERALD 10", "bounty Carol 5", "Alice /bounty Bob 4", "inv Alice", "Alice /bounty Carol 6", "Alice /bounty Bob 1");
		assertHas(out, "[broadcast] A bounty has been placed on Carol for 5.0$", "[console] You have placed a bounty on Carol for 5$",
				"[Bob] A bounty has been placed on your head for 4$ by Alice", "[inv] Alice 0: EMERALD x6",
				"[Alice] You have placed a bounty on Carol for 11$", "[Alice] You do not have enough money to place a bounty that high");

		write("config.yml", "bountyType: Item", "bountyFee: 10", "minBounty: 1");
		assertHas(serve("join Alice", "join Bob", "perm Alice pandorrabounty.add", "give Alice EMERALD 64", "Alice /bounty Bob 3", "inv Alice"),
				"[inv] Alice 0: EMERALD x60");
	}

	@Test
	public void anInvisibleTargetIsNotAnnounced() throws Exception {
		String out = serve("join Bob", "effect Bob INVISIBILITY 1", "bounty Bob 200");
		assertFalse(out, out.contains("[broadcast]"));
		// Bob is still told privately, though there is no broadcast.
		assertHas(out, "[Bob] A bounty has been placed on your head for 200.0$ by Server");
	}
}
