/*
 * Checks the boss bars the plug-in shows for players by running scripts through serve from
 * ConsoleTest and reading the printed [bar] lines. Each line gives the owner, the colour, the
 * progress and the players who see the bar. Each test starts from the same three-player roster,
 * and a config.yml written beforehand decides whether bars exist, whether they take tier colours
 * and how many bars a hunter may watch.
 */
package net.velsaria.bounty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class BarTest extends ConsoleTest {

	/**
	 * Each hunt run starts with these lines, so Alice, Bob and Carol are online, and only Alice
	 * may open the menu and the list.
	 */
	private static final String[] HUNT = {"join Alice", "join Bob", "join Carol", "perm Alice pandorrabounty.gui", "perm Alice pandorrabounty.list"};

	/**
	 * Puts HUNT ahead of the given lines in one array, so each call is one whole server run from
	 * start to stop.
	 */
	private String hunt(String... lines) throws Exception {
		String[] all = new String[HUNT.length + lines.length];
		System.arraycopy(HUNT, 0, all, 0, HUNT.length);
		System.arraycopy(lines, 0, all, HUNT.length, lines.length);
		return serve(all);
	}

	@Test
	public void aHunterWhoHitsATargetWithABountySeesHisBar() throws Exception {
		String out = hunt("bars", "bounty Bob 200", "damage Alice 2 Bob", "damage Bob 5 Alice", "damage Bob 5 Carol arrow", "bars");
		// Before any bounty, every player already has a full red bar that nobody sees. Bob's 2 of
		// damage takes Alice to 0.9, but adds no viewer because Alice has no bounty. Alice's and
		// Carol's hits of 5 each, Carol's by arrow, take Bob to 0.5 and list both of them.
		assertHas(out, "[bar] Alice RED 1.0 players []\n[bar] Bob RED 1.0 players []\n[bar] Carol RED 1.0 players []",
				"[bar] Alice RED 0.9 players []\n[bar] Bob RED 0.5 players [Alice, Carol]");
	}

	@Test
	public void theBarFollowsHealthDeathAndQuitting() throws Exception {
		String out = hunt("bounty Bob 200", "damage Bob 15 Alice", "heal Bob 5", "bars", "heal Bob 20", "damage Alice 5", "kill Alice", "bars",
				"quit Carol", "kill Bob Alice", "quit Alice", "bars");
		// 15 damage and 5 healing leave Bob at 0.5. After full healing and her own death, Alice's
		// bar reads 1.0 and she still watches Bob's.
		assertHas(out, "[bar] Bob RED 0.5 players [Alice]", "[bar] Alice RED 1.0 players []\n[bar] Bob RED 1.0 players [Alice]");
		// Once Bob has been killed and Alice has quit, the last bars command may print no bar line
		// at all.
		assertFalse(out, out.substring(out.lastIndexOf("[death]")).contains("[bar]"));
	}

	@Test
	public void tieredBarsTakeTheColourOfTheHighestTierReached() throws Exception {
		write("config.yml", "useTieredBar: true");
		// 600 shows pink; adding 500 more, 1100 in all, shows green.
		assertHas(hunt("bounty Bob 600", "bars", "bounty Bob 500", "bars"), "[bar] Bob PINK 1.0 players []", "[bar] Bob GREEN 1.0 players []");
		String out = hunt("bars", "Alice /bounty", "click Alice 0", "click Alice 0", "bars");
		// After the restart, the kept 1100 bounty shows red until Alice picks Bob from the list,
		// and then it shows green with her as a viewer.
		assertHas(out, "[bar] Bob RED 1.0 players []", "[bar] Bob GREEN 1.0 players [Alice]");
	}

	@Test
	public void huntersLeaveBarsWithoutMultiBarByClearbarsAndByTheBarItem() throws Exception {
		write("config.yml", "multiBar: false");
		String out = hunt("bounty Bob 200", "bounty Carol 200", "damage Bob 1 Alice", "damage Carol 1 Alice", "Alice /bounty", "click Alice 0", "click Alice 0", "bars");
		// With multiBar off, Alice may watch only one bar even after hitting two targets. The
		// split gives one piece more than there are matches.
		assertEquals(out, 1, out.split("players \\[Alice\\]").length - 1);
		// clearbars takes her off both bars she joined by hitting.
		assertFalse(hunt("damage Bob 1 Alice", "damage Carol 1 Alice", "Alice /bounty clearbars", "bars").contains("players [Alice]"));
		// Clicking slot 7 of the main menu has the same effect.
		assertFalse(hunt("damage Bob 1 Alice", "Alice /bounty", "click Alice 7", "bars").contains("players [Alice]"));
	}

	@Test
	public void withoutBountyBarsThereAreNoBarsAndNoBarItem() throws Exception {
		write("config.yml", "useBountyBar: false");
		String out = hunt("bounty Bob 200", "damage Bob 1 Alice", "Alice /bounty", "bars");
		// Neither a bar line nor a BLAZE_ROD item may appear anywhere in the output.
		assertFalse(out, out.contains("[bar]") || out.contains("BLAZE_ROD"));
	}
}
