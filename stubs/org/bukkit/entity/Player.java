package org.bukkit.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.scoreboard.Scoreboard;

/**
 * Stand-in for a player on the Minecraft server: holds exactly the permission nodes given (no op
 * rights, no wildcards) and keeps what the player's screen shows.
 */
public class Player {

	private final String name;
	private final Set<String> permissions;
	private String displayName;
	private Scoreboard scoreboard;

	/** The tab-list header and footer and the action bar last sent through TTA. */
	public String header, footer, actionBar;
	public int actionBarDuration;

	public Player(String name, String... permissions) {
		this.name = name;
		this.displayName = name;
		this.permissions = new HashSet<>(Arrays.asList(permissions));
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
