package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

/** Stand-in for a scoreboard team: the prefix and suffix shown around its entries' names. */
public class Team {

	private final Scoreboard board;
	private final String name;
	private String prefix = "";
	private String suffix = "";
	final Set<String> entries = new HashSet<>();

	Team(Scoreboard board, String name) {
		this.board = board;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/** Adds the player's name, moving it out of any other team on the same board. */
	public void addPlayer(Player player) {
		Team old = board.getEntryTeam(player.getName());
		if (old != null) {
			old.entries.remove(player.getName());
		}
		entries.add(player.getName());
	}
}
