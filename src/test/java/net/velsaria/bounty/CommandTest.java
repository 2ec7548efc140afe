/*
 * Checks the /bounty command typed at the console: listing, removal, reload, usage text, login
 * announcements, timed automatic bounties, and bounties kept across a restart.
 */
package net.velsaria.bounty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import server.ConsoleServer;

public class CommandTest extends ConsoleTest {

	@Test
	public void theListLeavesOutTargetsNotOnlineWhenSetTo() throws Exception {
		write("config.yml", "listOffline: false");
		String out = serve("join Bob", "join Carol", "quit Carol", "bounty Bob 200", "bounty Carol 300", "bounty list");
		assertHas(out, "[console] Bob has a bounty of 200.0$ on their head!");
		// Carol quit before her bounty was placed, so with listOffline false only Bob is listed.
		assertFalse(out.contains("[console] Carol has"));
	}

	@Test
	public void removeTakesTheBountyAwayAndRefusesOtherNames() throws Exception {
		String out = serve("join Bob", "join Carol", "bounty Bob 200", "bounty remove Nobody", "bounty remove Carol", "bounty remove Bob", "bounty list");
		// Nobody never joined and Carol has no bounty, so both removals print Invalid Player on
		// consecutive lines. Removing Bob empties the list.
		assertHas(out, "[console] Invalid Player\n[console] Invalid Player", "[console] There are currently no bounties.");
	}

	@Test
	public void reloadPutsTheEditedFilesInForceATickLater() throws Exception {
		// One server stays up across the file edits, so start and stop are called directly instead
		// of serve.
		ConsoleServer console = start();
		console.run("join Bob");
		console.run("bounty Bob 200");
		// The files are edited while the server runs: maxBounty goes from 10000 to 300 and the
		// noBounties text changes.
		write("config.yml", read("config.yml").replace("maxBounty: 10000.0", "maxBounty: 300.0"));
		write("language.yml", read("language.yml").replace("There are currently no bounties.", "Nobody is hunted."));
		console.run("bounty reload");
		// Placed in the same tick as the reload, this bounty still sees the old maximum, so 200
		// plus 500 gives 700.
		console.run("bounty Bob 500");
		// Even Bob's first bounty is not in bounties.yml yet.
		assertFalse(read("bounties.yml").contains(id("Bob")));
		console.run("wait 1");
		// One tick later the file holds the 700 total.
		assertTrue(read("bounties.yml").contains("amount: 700.0"));
		// Now the 300 maximum is in force, so this 500 is refused with its message.
		console.run("bounty Bob 500");
		console.run("bounty remove Bob");
		console.run("bounty list");
		assertHas(stop(console), "[console] [Config Reloaded]", "[console] You have placed a bounty on Bob for 700.0$",
				"[console] The maximum bounty is 300.0$", "[console] Nobody is hunted.");
	}

	@Test
	public void otherWordsShowTheUsage() throws Exception {
		String out = serve("bounty help", "bounty a b c d");
		// Both help and an unknown four-word command print the usage, so its remove line appears
		// twice.
		assertEquals(2, out.split("\\[console\\] /bounty remove <player>").length - 1);
	}

	@Test
	public void aPlayerWithABountyIsAnnouncedWhenHeJoinsUnlessInvisible() throws Exception {
		write("config.yml", "broadcastOnLogin: true");
		// Both bounties are placed while Bob and Ivy are offline. On joining, only Bob is
		// announced, because Ivy's invisibility keeps her silent.
		String out = serve("join Bob", "join Ivy", "effect Ivy INVISIBILITY 1", "quit Bob", "quit Ivy", "bounty Bob 200", "bounty Ivy 300", "join Bob", "join Ivy");
		assertHas(out, "[broadcast] Bob has a bounty of 200.0$ on their head!");
		assertFalse(out.contains("[broadcast] Ivy has"));
	}

	@Test
	public void autoBountiesGoToAnOnlinePlayerEveryTimer() throws Exception {
		write("config.yml", "autoBounty: true", "autoTimer: 1", "autoMin: 100", "autoMax: 200");
		// With autoTimer 1, a period is 1200 ticks. The first passes with nobody online, and 1199
		// more stop one tick short of the second, so nothing is placed.
		String out = serve("wait 1200", "join Bob", "wait 1199");
		assertFalse(out.contains("[broadcast]"));
		out = serve("join Bob", "wait 1200");
		Matcher placed = Pattern.compile("\\[broadcast\\] A bounty has been placed on Bob for (\\S+)\\$\n").matcher(out);
		assertTrue(out, placed.find());
		// The random amount must fall within autoMin and autoMax, both ends included.
		assertTrue(Double.parseDouble(placed.group(1)) >= 100 && Double.parseDouble(placed.group(1)) <= 200);

		write("config.yml", "autoBounty: true", "autoTimer: 1", "autoMin: 5", "autoMax: 5", "bountyType: Item");
		// Removing Bob first clears the bounty kept from the run before. In Item mode, an auto
		// bounty of 5 is still broadcast as 5.0$.
		assertHas(serve("bounty remove Bob", "join Bob", "wait 1200"), "[broadcast] A bounty has been placed on Bob for 5.0$");
	}

	@Test
	public void bountiesOutliveARestart() throws Exception {
		serve("join Bob", "bounty Bob 200");
		// The second serve is a fresh start on the same folder.
		assertHas(serve("bounty list"), "[console] Bob has a bounty of 200.0$ on their head!");
	}
}
