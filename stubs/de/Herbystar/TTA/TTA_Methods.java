package de.Herbystar.TTA;

import org.bukkit.entity.Player;

/** Stand-in for the TTA plug-in: hands the tab list and the action bar to the player's screen. */
public class TTA_Methods {

	public static void sendTablist(Player player, String header, String footer) {
		player.header = header;
		player.footer = footer;
	}

	public static void sendActionBar(Player player, String text, int duration) {
		player.actionBar = text;
		player.actionBarDuration = duration;
	}
}
