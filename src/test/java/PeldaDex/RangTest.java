package PeldaDex;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import server.Console;

/** Enables Rang as the console does and lets players join and chat through the server's events. */
class RangTest {

	/** Enables the plug-in with an empty data folder under target/, its config.yml holding the given lines, if any. */
	private static Rang enable(String... config) throws Exception {
		// Each call gets its own new folder, so a config.yml from an earlier test is never read;
		// target must already exist or this throws.
		Path plugins = Files.createTempDirectory(Paths.get("target"), "plugins");
		if (config.length > 0) {
			Files.createDirectories(plugins.resolve("PeldaDex"));
			Files.write(plugins.resolve("PeldaDex/config.yml"), Arrays.asList(config), UTF_8);
		}
		// The cast holds only while plugin.yml names Rang as its main class.
		return (Rang) Console.enable(plugins.toFile());
	}

	@Test
	void enableWritesHeaderAndDefaultsAndKeepsValuesOnDisk() throws Exception {
		// The two-space nesting gives the path PeldaDex.Rangs.Rang3.Prefix, the only rank value
		// set by hand.
		Rang rang = enable("PeldaDex:", "  Rangs:", "    Rang3:", "      Prefix: '&3Chef &f| '");
		String written = new String(Files.readAllBytes(rang.dataFolder.toPath().resolve("config.yml")), UTF_8);
		assertTrue(written.startsWith("# Wichtig: Die Range sind Sortiert von Rang0(ganz oben) bis Rang9(ganz unten).\n"));
		assertTrue(written.contains("Prefix: '&3Chef &f| '"));
		assertTrue(written.contains("ChatPrefix: '&f[&3Rang3&f]'"));
		assertTrue(written.contains("Permission: rang9"));
		assertTrue(written.contains("Header: '&6Dein-Server.de'"));
		// The hand-set prefix wins over Rang3's default, with each '&' turned into '§'.
		assertEquals("§3Chef §f| ", rang.sb.getTeam("00003Rang3").getPrefix());
		assertEquals("§9Rang9 §f| §4", rang.sb.getTeam("00009Rang9").getPrefix());
	}

	@Test
	void joinPutsPlayerInRankTeamAndSendsTablistAndActionBar() throws Exception {
		// %player% is filled with the display name, not the plain name: "&6Hallo %player%" becomes
		// "§6Hallo " followed by Max's full display name.
		Rang rang = enable("PeldaDex:", "  Tablist:", "    Header: '&6Hallo %player%'");
		Player max = Console.join("Max", "peldadex.rang0");
		assertEquals("§0Rang0 §f| §4Max§f", max.getDisplayName());
		assertEquals("00000Rang0", rang.sb.getEntryTeam("Max").getName());
		assertEquals("§6Hallo §0Rang0 §f| §4Max§f", max.header);
		// Footer, action bar and duration are not in this config, so these are the defaults.
		assertEquals("§3Shop: §2Shop.Dein-Server.de \n §3News: §2Deine Server News.", max.footer);
		assertEquals("§bNews: §aNeues Tab-Plugin §f[§cPeldaDex§f]", max.actionBar);
		assertEquals(800, max.actionBarDuration);

		Player eve = Console.join("Eve", "peldadex.rang1");
		// Checked after Eve joins, so it proves that her join did not give Max a new board.
		assertSame(rang.sb, max.getScoreboard());
		assertSame(rang.sb, eve.getScoreboard());

		// A player without a rank still gets the shared board, the tab list and the action bar.
		Player bob = Console.join("Bob");
		// Bob's display name is untouched, so %player% yields just "Bob".
		assertEquals("§6Hallo Bob", bob.header);
		assertEquals("§bNews: §aNeues Tab-Plugin §f[§cPeldaDex§f]", bob.actionBar);
		assertSame(rang.sb, bob.getScoreboard());
	}

	@Test
	void chatFormatsByRankAndColoursOnlyWithColorchat() throws Exception {
		enable();
		Player alex = Console.join("Alex", "peldadex.rang2", "peldadex.colorchat");
		Player steve = Console.join("Steve", "peldadex.rang5");
		// With peldadex.colorchat "&a" becomes "§a"; Steve below lacks it, so his "&c" stays
		// literal.
		assertEquals("§f[§2Rang2§f] Alex§f>> hi §aall", Console.chat(alex, "hi &aall"));
		// "100%" survives because the message is passed as the %2$s argument, not put into the
		// format string.
		assertEquals("§f[§5Rang5§f] Steve§f>> 100% &cred", Console.chat(steve, "100% &cred"));
	}

	@Test
	void higherRankWinsInTeamAndChat() throws Exception {
		Rang rang = enable();
		// Kim holds rang4 and rang1 and lands in Rang1's team, so the lower number, higher up the
		// list, wins.
		Player kim = Console.join("Kim", "peldadex.rang4", "peldadex.rang1");
		assertEquals("00001Rang1", rang.sb.getEntryTeam("Kim").getName());
		assertEquals("§f[§1Rang1§f] Kim§f>> hi", Console.chat(kim, "hi"));
	}

	@Test
	void playerWithoutRankKeepsDefaultChatFormat() throws Exception {
		enable();
		// Without a rank the server's default "<%1$s> %2$s" is left as it is.
		assertEquals("<Bob> hello", Console.chat(Console.join("Bob"), "hello"));
	}
}
