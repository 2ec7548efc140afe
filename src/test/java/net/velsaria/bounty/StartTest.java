/*
 * Checks that a first start writes config.yml, language.yml and gui.yml with their defaults and
 * leaves bounties.yml with no entries. It also checks that a bounties.yml written by hand, keyed
 * by the target's id, is read on the next start.
 */
package net.velsaria.bounty;

import static org.junit.Assert.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class StartTest extends ConsoleTest {

	@Test
	public void enablingCreatesTheFilesAndLoadsTheBountiesWrittenBefore() throws Exception {
		serve("join Bob");
		assertTrue(read("config.yml").contains("bountyFee: 10.0"));
		assertTrue(read("config.yml").contains("tierLevels:\n  '100':\n    color: RED"));
		assertTrue(read("language.yml").contains("noBounties: There are currently no bounties."));
		assertTrue(read("gui.yml").contains("mainMenu: '&5Bounty'"));
		assertTrue(YamlConfiguration.loadConfiguration(data("bounties.yml")).getKeys(false).isEmpty());

		// This is Bob's 750 bounty placed by the console, keyed and stored by his id.
		write("bounties.yml", id("Bob") + ":", "  placer: console", "  player: " + id("Bob"), "  amount: 750.0");
		assertTrue(serve("bounty list").contains("[console] Bob has a bounty of 750.0$ on their head!"));
	}
}
