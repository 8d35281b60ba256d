package org.bukkit;

/** Stand-in for the Bukkit API's colour codes: each prints as '§' and its code. */
public enum ChatColor {
	WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
