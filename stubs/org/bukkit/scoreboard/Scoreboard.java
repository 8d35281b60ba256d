package org.bukkit.scoreboard;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for a scoreboard of the Minecraft server: its teams, kept in name order. */
public class Scoreboard {

	private final Map<String, Team> teams = new TreeMap<>();

	public Team registerNewTeam(String name) {
		Team team = new Team(this, name);
		teams.put(name, team);
		return team;
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}

	/** The team on this board that holds the entry, or null. */
	public Team getEntryTeam(String entry) {
		for (Team team : teams.values()) {
			if (team.entries.contains(entry)) {
				return team;
			}
		}
		return null;
	}
}
