/*
 * Drives the chest menus with scripted clicks and checks what Alice is shown. After each "opens
 * <title>" line, every filled slot is printed as an indented "[Alice]   slot: item" line, which
 * slots counts and count searches. Each test starts from ALICE, where Alice has 1000 money, the
 * gui, add and list permissions and a compass, and Bob is online. The clicks name slots: the main
 * menu leads to the list and to Add Bounty, and a target there leads to Add Preset.
 */
package net.velsaria.bounty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class MenuTest extends ConsoleTest {

	/**
	 * Alice gets the compass here, which the compass test needs and which fills her first
	 * inventory slot.
	 */
	private static final List<String> ALICE = Arrays.asList("join Alice", "join Bob", "money Alice 1000", "perm Alice pandorrabounty.gui",
			"perm Alice pandorrabounty.add", "perm Alice pandorrabounty.list", "give Alice COMPASS 1");

	private String serveAlice(String... lines) throws Exception {
		List<String> all = new ArrayList<>(ALICE);
		all.addAll(Arrays.asList(lines));
		// The setup and the given lines run as one server session.
		return serve(all.toArray(new String[0]));
	}

	private static int count(String out, String text) {
		// The limit of -1 keeps trailing empty pieces, so a match at the very end still counts.
		// The quote makes brackets literal. For example, "a[b]a[b]" split on "[b]" gives three
		// pieces, so the count is 2.
		return out.split(Pattern.quote(text), -1).length - 1;
	}

	/** How many filled slots the menu with that title showed Alice. */
	private static int slots(String out, String title) {
		// Takes the text after the first opening of that title. If the title never opened, index 1
		// is out of range and the test errors.
		String[] after = out.split("opens " + title + "\n")[1].split("\n");
		int filled = 0;
		// Three spaces after the tag mark a slot line, so counting stops at the first line that is
		// not one.
		while (filled < after.length && after[filled].startsWith("[Alice]   ")) {
			filled++;
		}
		return filled;
	}

	@Test
	public void theMainMenuLeadsToTheListAndThroughTheAddAndPresetMenusToABounty() throws Exception {
		// The clicks go from main-menu slot 0 to the list, to slot 53, then to slot 1 three times,
		// ending on the 500 preset for Bob.
		String out = serveAlice("bounty Bob 300", "Alice /bounty", "click Alice 0", "click Alice 53", "click Alice 1", "click Alice 1",
				"click Alice 1", "balance Alice");
		// Bob's 300 grows to 800. The 500 and a fee of 50 take Alice from 1000 to 450.
		assertHas(out, "[Alice]   8: SKULL_ITEM:3 x1 'Alice' [You do not have a bounty on your head!] of Alice",
				"[Alice] opens Bounty List - 1", "[Alice]   0: SKULL_ITEM:3 x1 'Bob' [300.0$, Bob, console] of Bob",
				"[Alice] opens Add Bounty - 1", "[Alice]   1: SKULL_ITEM:3 x1 'Bob' of Bob",
				"[Alice] opens Add Preset", "[Alice]   1: GOLD_NUGGET x1 'Bob' [500.0]",
				"[Alice] You have placed a bounty on Bob for 800.0$", "[balance] Alice 450.0");
	}

	@Test
	public void theListAndAddMenusShow51APage() throws Exception {
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < 51; i++) {
			lines.addAll(Arrays.asList("join P" + i, "bounty P" + i + " 100"));
		}
		// Slot 52 of the list and of Add Bounty turns to page 2.
		lines.addAll(Arrays.asList("bounty Bob 100", "Alice /bounty", "click Alice 0", "click Alice 52", "Alice /bounty", "click Alice 1", "click Alice 52"));
		String out = serveAlice(lines.toArray(new String[0]));
		// The 52 bounties fill page 1 with 51 heads plus three other filled slots, leaving one
		// head for page 2.
		assertEquals(51 + 3, slots(out, "Bounty List - 1"));
		assertEquals(1 + 3, slots(out, "Bounty List - 2"));
		// Add Bounty lists all 53 online players, Alice and Bob included, so page 2 holds two.
		assertEquals(2 + 3, slots(out, "Add Bounty - 2"));
	}

	@Test
	public void theMenusAskForTheirPermissions() throws Exception {
		String out = serve("join Bob", "Bob /bounty", "perm Bob pandorrabounty.gui", "Bob /bounty gui", "click Bob 0", "Bob /bounty", "click Bob 1");
		// Refused: the first /bounty, before gui was granted, the list click and the Add Bounty
		// click. Opened: the main menu, twice.
		assertEquals(3, count(out, "[Bob] You dont have permission for that!"));
		assertEquals(2, count(out, "[Bob] opens "));
	}

	@Test
	public void ownHeadAndPresetsThatFailTheChecksAreRefused() throws Exception {
		// Slot 0 of Add Bounty is Alice herself. After she picks Bob, slot 6 of Add Preset is a
		// preset her 1000 cannot cover.
		String out = serveAlice("Alice /bounty", "click Alice 1", "click Alice 0", "click Alice 1", "click Alice 6");
		assertHas(out, "[Alice] You cannot place a bounty on yourself", "[Alice] You do not have enough money to place a bounty that high");
		assertFalse(out.contains("[broadcast]"));
	}

	@Test
	public void anItemPresetPlacesThatManyItems() throws Exception {
		write("config.yml", "bountyType: Item", "bountyFee: 0", "minBounty: 1", "bountyPresets: [3]");
		String out = serveAlice("give Alice EMERALD 5", "Alice /bounty", "click Alice 1", "click Alice 1", "click Alice 0", "inv Alice");
		// The compass keeps slot 0, so the five emeralds sit in slot 1, and placing 3 leaves two.
		assertHas(out, "[Alice]   0: GOLD_NUGGET x1 'Bob' [3]", "[Alice] You have placed a bounty on Bob for 3$", "[inv] Alice 1: EMERALD x2");
	}

	@Test
	public void theListHidesThePlacerAndOfflineTargetsWhenSetTo() throws Exception {
		write("config.yml", "hidePlacer: true", "listOffline: false");
		String out = serveAlice("join Carol", "bounty Bob 300", "bounty Carol 200", "quit Carol", "Alice /bounty", "click Alice 0");
		// hidePlacer drops "console" from the lore, and Carol, who has quit, is left out.
		assertHas(out, "[Alice]   0: SKULL_ITEM:3 x1 'Bob' [300.0$, Bob] of Bob");
		assertFalse(out.contains("x1 'Carol'"));
	}

	@Test
	public void theCompassPointsOnlyAtAnotherVisiblePlayerOnlineWhenOneIsCarried() throws Exception {
		write("config.yml", "compassOffset: 10");
		String out = serveAlice("join Ivy", "join Carol", "join Dave", "perm Dave pandorrabounty.gui", "perm Dave pandorrabounty.list",
				"effect Ivy INVISIBILITY 1", "bounty Bob 300", "Alice /bounty", "click Alice 0", "click Alice 0", "Dave /bounty", "click Dave 0", "click Dave 0",
				"bounty remove Bob", "bounty Ivy 300", "Alice /bounty", "click Alice 0", "click Alice 0",
				"bounty remove Ivy", "bounty Alice 300", "Alice /bounty", "click Alice 0", "click Alice 0",
				"bounty remove Alice", "bounty Carol 300", "quit Carol", "Alice /bounty", "click Alice 0", "click Alice 0");
		// Of the five picks, only Alice choosing Bob qualifies: Dave carries no compass, Ivy is
		// invisible, Alice is the target herself, and Carol has quit.
		assertEquals(out, 1, count(out, "compass points at"));
		Matcher at = Pattern.compile("\\[Alice\\] compass points at world (\\S+) 64.0 (\\S+)\n").matcher(out);
		assertTrue(out, at.find());
		double x = Double.parseDouble(at.group(1)), z = Double.parseDouble(at.group(2));
		// Players stand at 0 64 0, so an offset of 10 must keep x and z within 10 but off Bob's
		// own spot.
		assertTrue(Math.abs(x) <= 10 && Math.abs(z) <= 10 && (x != 0 || z != 0));

		write("config.yml", "useCompass: false");
		// The removal clears Carol's bounty kept from the run before.
		out = serveAlice("bounty remove Carol", "bounty Bob 300", "Alice /bounty", "click Alice 0", "click Alice 0");
		assertHas(out, "[Alice]   0: SKULL_ITEM:3 x1 'Bob' [300.0$, Bob, console] of Bob");
		assertFalse(out.contains("compass points at"));
	}
}
