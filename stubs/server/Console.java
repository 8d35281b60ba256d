/*
 * Runs Rang as a server would: enable loads plugin.yml's main class with its data folder, join
 * fires the join event after adding the player online, and chat returns the formatted line once
 * the listeners have run.
 */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server's start and console: enables the plug-in that plugin.yml
 * names, then reads "join NAME [PERMISSION...]" and "chat NAME MESSAGE" lines and prints what the
 * players see.
 */
public class Console {

	public static void main(String[] args) throws Exception {
		enable(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+", 3);
			String rest = words.length > 2 ? words[2] : "";
			Player speaker = words.length > 2 ? online(words[1]) : null;
			if (words[0].equals("join") && words.length > 1) {
				show(join(words[1], rest.isEmpty() ? new String[0] : rest.split("\\s+")));
			} else if (words[0].equals("chat") && speaker != null) {
				System.out.println(chat(speaker, rest));
			} else if (!words[0].isEmpty()) {
				System.out.println("join NAME [PERMISSION...] | chat NAME MESSAGE (of a player online)");
			}
		}
	}

	/** Starts afresh, with no players and no listeners, and enables plugin.yml's main class. */
	public static JavaPlugin enable(File pluginsFolder) throws Exception {
		// Unlike a real server, each call wipes the static player and listener lists, so repeated
		// enables in one JVM never stack handlers.
		Bukkit.getOnlinePlayers().clear();
		Bukkit.getPluginManager().listeners.clear();
		Map<String, Object> description;
		try (InputStream in = Console.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
		plugin.onEnable();
		return plugin;
	}

	public static Player join(String name, String... permissions) {
		Player player = new Player(name, permissions);
		Bukkit.getOnlinePlayers().add(player);
		Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** The line that every player sees. */
	public static String chat(Player player, String message) {
		PlayerChatEvent event = new PlayerChatEvent(player, message);
		Bukkit.getPluginManager().callEvent(event);
		return String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
	}

	static Player online(String name) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		return null;
	}

	/** Prints the viewer's display name and screen; the tab list in team-name order of the viewer's board. */
	static void show(Player viewer) {
		System.out.println(viewer.getName() + " is shown as " + viewer.getDisplayName());
		System.out.println("  header: " + viewer.header);
		Scoreboard board = viewer.getScoreboard();
		List<String[]> rows = new ArrayList<>();
		for (Player player : Bukkit.getOnlinePlayers()) {
			Team team = board == null ? null : board.getEntryTeam(player.getName());
			rows.add(team == null ? new String[] {"", player.getName()}
					: new String[] {team.getName(), team.getPrefix() + player.getName() + team.getSuffix()});
		}
		rows.sort(Comparator.comparing((String[] row) -> row[0]));
		for (String[] row : rows) {
			System.out.println("  tab: " + row[1]);
		}
		System.out.println("  footer: " + viewer.footer);
		System.out.println("  action bar (" + viewer.actionBarDuration + "): " + viewer.actionBar);
	}
}
