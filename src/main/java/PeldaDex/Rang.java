/*
 * Gives each player one of ten ranks and shows it in the tab list, on the name tag and in chat. A
 * player's rank is the first permission node they hold, checked in order from Rang0 to Rang9.
 * onEnable writes defaults for every rank, the tab-list header and footer, and the action-bar text
 * into config.yml. It then builds a private scoreboard with one team per rank and copies each
 * rank's Prefix and Suffix onto its team. On join, setSuffix puts the player on their rank's team,
 * rewrites their display name and shows the shared scoreboard to everyone online; the tab list and
 * action bar are sent after that. Chat formats are read from the config on every message, while
 * team prefixes and suffixes are read only at enable.
 */
package PeldaDex;

import de.Herbystar.TTA.TTA_Methods;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

/**
 * The class is both the plugin main class and its own listener. Because it registers itself at the
 * very end of onEnable, no handler can run before the ten teams exist.
 */
public class Rang extends JavaPlugin implements Listener {

	/**
	 * Scoreboard shared by onEnable, which creates it and its teams, and setSuffix, which adds
	 * players and hands it to everyone online. It is null until onEnable runs, and each enable
	 * replaces it with a fresh, empty board.
	 */
	Scoreboard sb;

	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage("§a[PeldaDex] Plugin Gestartet!");
		
		// A brand-new scoreboard starts with no teams, so the registerNewTeam calls below never
		// meet a name that is already taken.
		sb = Bukkit.getScoreboardManager().getNewScoreboard();

		// The file is loaded before any defaults are added, so values an admin has edited are
		// kept. addDefault only supplies keys that are missing from the loaded file.
		reloadConfig();
		getConfig().options().header("Wichtig: Die Range sind Sortiert von Rang0(ganz oben) bis Rang9(ganz unten).");
		
		// Each rank has the same six keys. The permission node checked is "peldadex." plus the
		// Permission value, so Rang0 defaults to "peldadex.rang0".
		getConfig().addDefault("PeldaDex.Rangs.Rang0.Rang", "Rang0");
		// Codes written with '&' are turned into '§' color codes wherever they are read. For
		// example, "&0Rang0 &f| &4" becomes "§0Rang0 §f| §4", so the player name that follows the
		// prefix takes the last code, §4.
		getConfig().addDefault("PeldaDex.Rangs.Rang0.Prefix", "&0Rang0 &f| &4");
		getConfig().addDefault("PeldaDex.Rangs.Rang0.Suffix", "");
		getConfig().addDefault("PeldaDex.Rangs.Rang0.ChatPrefix", "&f[&0Rang0&f]");
		getConfig().addDefault("PeldaDex.Rangs.Rang0.ChatFormat", "&f>> ");
		getConfig().addDefault("PeldaDex.Rangs.Rang0.Permission", "rang0");
		
		getConfig().addDefault("PeldaDex.Rangs.Rang1.Rang", "Rang1");
		getConfig().addDefault("PeldaDex.Rangs.Rang1.Prefix", "&1Rang1 &f| &4");
		getConfig().addDefault("PeldaDex.Rangs.Rang1.Suffix", "");
		getConfig().addDefault("PeldaDex.Rangs.Rang1.ChatPrefix", "&f[&1Rang1&f]");
		getConfig().addDefault("PeldaDex.Rangs.Rang1.ChatFormat", "&f>> ");
		getConfig().addDefault("PeldaDex.Rangs.Rang1.Permission", "rang1");	
		
		getConfig().addDefault("PeldaDex.Rangs.Rang2.Rang", "Rang2");
		getConfig().addDefault("PeldaDex.Rangs.Rang2.Prefix", "&2Rang2 &f| &4");
		getConfig().addDefault("PeldaDex.Rangs.Rang2.Suffix", "");
		getConfig().addDefault("PeldaDex.Rangs.Rang2.ChatPrefix", "&f[&2Rang2&f]");
		getConfig().addDefault("PeldaDex.Rangs.Rang2.ChatFormat", "&f>> ");
		getConfig().addDefault("PeldaDex.Rangs.Rang2.Permission", "rang2");
		
		getConfig().addDefault("PeldaDex.Rangs.Rang3.Rang", "Rang3");
		getConfig().addDefault("PeldaDex.Rangs.Rang3.Prefix", "&3Rang3 &f| &4");
		getConfig().addDefault("PeldaDex.Rangs.Rang3.Suffix", "");
		getConfig().addDefault("PeldaDex.Rangs.Rang3.ChatPrefix", "&f[&3Rang3&f]");
		getConfig().addDefault("PeldaDex.Rangs.Rang3.ChatFormat", "&f>> ");
		getConfig().addDefault("PeldaDex.Rangs.Rang3.Permission", "rang3");		
		
		getConfig().addDefault("PeldaDex.Rangs.Rang4.Rang", "Rang4");
		getConfig().addDefault("PeldaDex.Rangs.Rang4.Prefix", "&4Rang4 &f| &4");
		getConfig().addDefault("PeldaDex.Rangs.Rang4.Suffix", "");
		getConfig().addDefault("PeldaDex.Rangs.Rang4.ChatPrefix", "&f[&4Rang4&f]");
		getConfig().addDefault("PeldaDex.Rangs.Rang4.ChatFormat", "&f>> ");
		getConfig().addDefault("PeldaDex.Rangs.Rang4.Permission", "rang4");		

		getConfig().addDefault("PeldaDex.Rangs.Rang5.Rang", "Rang5");
		getConfig().addDefault("PeldaDex.Rangs.Rang5.Prefix", "&5Rang5 &f| &4");
		getConfig().addDefault("PeldaDex.Rangs.Rang5.Suffix", "");
		getConfig().addDefault("PeldaDex.Rangs.Rang5.ChatPrefix", "&f[&5Rang5&f]");
		getConfig().addDefault("PeldaDex.Rangs.Rang5.ChatFormat", "&f>> ");	
		getConfig().addDefault("PeldaDex.Rangs.Rang5.Permission", "rang5");
		
		getConfig().addDefault("PeldaDex.Rangs.Rang6.Rang", "Rang6");
		getConfig().addDefault("PeldaDex.Rangs.Rang6.Prefix", "&6Rang6 &f| &4");
		getConfig().addDefault("PeldaDex.Rangs.Rang6.Suffix", "");
		getConfig().addDefault("PeldaDex.Rangs.Rang6.ChatPrefix", "&f[&6Rang6&f]");
		getConfig().addDefault("PeldaDex.Rangs.Rang6.ChatFormat", "&f>> ");
		getConfig().addDefault("PeldaDex.Rangs.Rang6.Permission", "rang6");
		
		getConfig().addDefault("PeldaDex.Rangs.Rang7.Rang", "Rang7");
		getConfig().addDefault("PeldaDex.Rangs.Rang7.Prefix", "&7Rang7 &f| &4");
		getConfig().addDefault("PeldaDex.Rangs.Rang7.Suffix", "");
		getConfig().addDefault("PeldaDex.Rangs.Rang7.ChatPrefix", "&f[&7Rang7&f]");
		getConfig().addDefault("PeldaDex.Rangs.Rang7.ChatFormat", "&f>> ");	
		getConfig().addDefault("PeldaDex.Rangs.Rang7.Permission", "rang7");
		
		getConfig().addDefault("PeldaDex.Rangs.Rang8.Rang", "Rang8");
		getConfig().addDefault("PeldaDex.Rangs.Rang8.Prefix", "&8Rang8 &f| &4");
		getConfig().addDefault("PeldaDex.Rangs.Rang8.Suffix", "");
		getConfig().addDefault("PeldaDex.Rangs.Rang8.ChatPrefix", "&f[&8Rang8&f]");
		getConfig().addDefault("PeldaDex.Rangs.Rang8.ChatFormat", "&f>> ");	
		getConfig().addDefault("PeldaDex.Rangs.Rang8.Permission", "rang8");
		
		getConfig().addDefault("PeldaDex.Rangs.Rang9.Rang", "Rang9");
		getConfig().addDefault("PeldaDex.Rangs.Rang9.Prefix", "&9Rang9 &f| &4");
		getConfig().addDefault("PeldaDex.Rangs.Rang9.Suffix", "");
		getConfig().addDefault("PeldaDex.Rangs.Rang9.ChatPrefix", "&f[&9Rang9&f]");
		getConfig().addDefault("PeldaDex.Rangs.Rang9.ChatFormat", "&f>> ");	
		getConfig().addDefault("PeldaDex.Rangs.Rang9.Permission", "rang9");
		
		
		getConfig().addDefault("PeldaDex.Tablist.Header", "&6Dein-Server.de");
		// The "\n" is a real newline in the Java string, so the default footer has two lines.
		// Header, footer and action-bar text may contain %player%, which onJoin replaces with the
		// display name.
		getConfig().addDefault("PeldaDex.Tablist.Footer", "&3Shop: &2Shop.Dein-Server.de \n &3News: &2Deine Server News.");
		
		getConfig().addDefault("PeldaDex.Bar.ActionBar.Text", "&bNews: &aNeues Tab-Plugin &f[&cPeldaDex&f]");
		
		// copyDefaults(true) writes every missing default key into the saved file, so config.yml
		// lists all keys an admin can edit. Keys already present in the file keep their values.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		System.out.println("[PeldaDex] Config.yml wurde Erfolgreich (Re)loaded!");
		
		// The zero-padded number in front of each name makes the team names sort alphabetically in
		// rank order, with Rang0 first. This matches the order the header describes, because the
		// tab list orders players by team name.
		sb.registerNewTeam("00000Rang0");
		sb.registerNewTeam("00001Rang1");
		sb.registerNewTeam("00002Rang2");
		sb.registerNewTeam("00003Rang3");
		sb.registerNewTeam("00004Rang4");
		sb.registerNewTeam("00005Rang5");
		sb.registerNewTeam("00006Rang6");
		sb.registerNewTeam("00007Rang7");
		sb.registerNewTeam("00008Rang8");
		sb.registerNewTeam("00009Rang9");
		
		// Prefixes and suffixes are copied onto the teams only here. Later edits to config.yml
		// reach the teams only when the plugin is enabled again, unlike chat formats, which
		// onPlayerChat reads for every message.
		sb.getTeam("00000Rang0").setPrefix(getConfig().getString("PeldaDex.Rangs.Rang0.Prefix").replace("&", "§"));	
		sb.getTeam("00001Rang1").setPrefix(getConfig().getString("PeldaDex.Rangs.Rang1.Prefix").replace("&", "§"));
		sb.getTeam("00002Rang2").setPrefix(getConfig().getString("PeldaDex.Rangs.Rang2.Prefix").replace("&", "§"));
		sb.getTeam("00003Rang3").setPrefix(getConfig().getString("PeldaDex.Rangs.Rang3.Prefix").replace("&", "§"));
		sb.getTeam("00004Rang4").setPrefix(getConfig().getString("PeldaDex.Rangs.Rang4.Prefix").replace("&", "§"));	
		sb.getTeam("00005Rang5").setPrefix(getConfig().getString("PeldaDex.Rangs.Rang5.Prefix").replace("&", "§"));
		sb.getTeam("00006Rang6").setPrefix(getConfig().getString("PeldaDex.Rangs.Rang6.Prefix").replace("&", "§"));
		sb.getTeam("00007Rang7").setPrefix(getConfig().getString("PeldaDex.Rangs.Rang7.Prefix").replace("&", "§"));
		sb.getTeam("00008Rang8").setPrefix(getConfig().getString("PeldaDex.Rangs.Rang8.Prefix").replace("&", "§"));
		sb.getTeam("00009Rang9").setPrefix(getConfig().getString("PeldaDex.Rangs.Rang9.Prefix").replace("&", "§"));
		
		sb.getTeam("00000Rang0").setSuffix(getConfig().getString("PeldaDex.Rangs.Rang0.Suffix").replace("&", "§"));	
		sb.getTeam("00001Rang1").setSuffix(getConfig().getString("PeldaDex.Rangs.Rang1.Suffix").replace("&", "§"));
		sb.getTeam("00002Rang2").setSuffix(getConfig().getString("PeldaDex.Rangs.Rang2.Suffix").replace("&", "§"));
		sb.getTeam("00003Rang3").setSuffix(getConfig().getString("PeldaDex.Rangs.Rang3.Suffix").replace("&", "§"));
		sb.getTeam("00004Rang4").setSuffix(getConfig().getString("PeldaDex.Rangs.Rang4.Suffix").replace("&", "§"));
		sb.getTeam("00005Rang5").setSuffix(getConfig().getString("PeldaDex.Rangs.Rang5.Suffix").replace("&", "§"));
		sb.getTeam("00006Rang6").setSuffix(getConfig().getString("PeldaDex.Rangs.Rang6.Suffix").replace("&", "§"));
		sb.getTeam("00007Rang7").setSuffix(getConfig().getString("PeldaDex.Rangs.Rang7.Suffix").replace("&", "§"));
		sb.getTeam("00008Rang8").setSuffix(getConfig().getString("PeldaDex.Rangs.Rang8.Suffix").replace("&", "§"));
		sb.getTeam("00009Rang9").setSuffix(getConfig().getString("PeldaDex.Rangs.Rang9.Suffix").replace("&", "§"));
		
		// Registration comes last, after the scoreboard and its teams are ready, because setSuffix
		// calls sb.getTeam on join.
		Bukkit.getPluginManager().registerEvents(this, this);	
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		setPrefix(e.getPlayer());
		setSuffix(e.getPlayer());

		// setSuffix has already run, so %player% resolves to the team-prefixed display name.
		// Because '&' is replaced after %player% is inserted, any '&' inside the display name also
		// becomes '§'.
		TTA_Methods.sendTablist(e.getPlayer(),getConfig().getString("PeldaDex.Tablist.Header").replace("%player%", e.getPlayer().getDisplayName()).replace("&", "§"), getConfig().getString("PeldaDex.Tablist.Footer").replace("%player%", e.getPlayer().getDisplayName()).replace("&", "§"));
		TTA_Methods.sendActionBar(e.getPlayer(), getConfig().getString("PeldaDex.Bar.ActionBar.Text").replace("%player%", e.getPlayer().getDisplayName()).replace("&", "§"), 800);	
	}
	
	/**
	 * Finds the rank here from scratch, independent of team membership, by re-reading each
	 * Permission value on every message. The first match from Rang0 to Rang9 wins: a player
	 * holding peldadex.rang0 and peldadex.rang3 chats as Rang0. If no node matches, the event's
	 * format is left unchanged.
	 */
	@EventHandler
	public void onPlayerChat(PlayerChatEvent e) {
		// Without peldadex.colorchat, '&' in a message stays literal text.
		if(e.getPlayer().hasPermission("peldadex.colorchat")) {
			e.setMessage(e.getMessage().replace("&", "§"));
		}
		// The message is inserted via the %2$s placeholder so that '%' in chat does not break the format
		if(e.getPlayer().hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang0.Permission"))) {
			// With the defaults and a player named Player1, the format becomes "§f[§0Rang0§f]
			// Player1§f>> %2$s". It uses the plain getName(), not the display name, so the team
			// prefix set on join does not show up in chat.
			e.setFormat(getConfig().getString("PeldaDex.Rangs.Rang0.ChatPrefix").replace("&", "§") + " " + e.getPlayer().getName() + getConfig().getString("PeldaDex.Rangs.Rang0.ChatFormat").replace("&", "§") + "%2$s");
		} else if(e.getPlayer().hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang1.Permission"))) {
			e.setFormat(getConfig().getString("PeldaDex.Rangs.Rang1.ChatPrefix").replace("&", "§") + " " + e.getPlayer().getName() + getConfig().getString("PeldaDex.Rangs.Rang1.ChatFormat").replace("&", "§") + "%2$s");
		} else if(e.getPlayer().hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang2.Permission"))) {
			e.setFormat(getConfig().getString("PeldaDex.Rangs.Rang2.ChatPrefix").replace("&", "§") + " " + e.getPlayer().getName() + getConfig().getString("PeldaDex.Rangs.Rang2.ChatFormat").replace("&", "§") + "%2$s");
		} else if(e.getPlayer().hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang3.Permission"))) {
			e.setFormat(getConfig().getString("PeldaDex.Rangs.Rang3.ChatPrefix").replace("&", "§") + " " + e.getPlayer().getName() + getConfig().getString("PeldaDex.Rangs.Rang3.ChatFormat").replace("&", "§") + "%2$s");
		} else if(e.getPlayer().hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang4.Permission"))) {
			e.setFormat(getConfig().getString("PeldaDex.Rangs.Rang4.ChatPrefix").replace("&", "§") + " " + e.getPlayer().getName() + getConfig().getString("PeldaDex.Rangs.Rang4.ChatFormat").replace("&", "§") + "%2$s");
		} else if(e.getPlayer().hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang5.Permission"))) {
			e.setFormat(getConfig().getString("PeldaDex.Rangs.Rang5.ChatPrefix").replace("&", "§") + " " + e.getPlayer().getName() + getConfig().getString("PeldaDex.Rangs.Rang5.ChatFormat").replace("&", "§") + "%2$s");
		} else if(e.getPlayer().hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang6.Permission"))) {
			e.setFormat(getConfig().getString("PeldaDex.Rangs.Rang6.ChatPrefix").replace("&", "§") + " " + e.getPlayer().getName() + getConfig().getString("PeldaDex.Rangs.Rang6.ChatFormat").replace("&", "§") + "%2$s");
		} else if(e.getPlayer().hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang7.Permission"))) {
			e.setFormat(getConfig().getString("PeldaDex.Rangs.Rang7.ChatPrefix").replace("&", "§") + " " + e.getPlayer().getName() + getConfig().getString("PeldaDex.Rangs.Rang7.ChatFormat").replace("&", "§") + "%2$s");
		} else if(e.getPlayer().hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang8.Permission"))) {
			e.setFormat(getConfig().getString("PeldaDex.Rangs.Rang8.ChatPrefix").replace("&", "§") + " " + e.getPlayer().getName() + getConfig().getString("PeldaDex.Rangs.Rang8.ChatFormat").replace("&", "§") + "%2$s");
		} else if(e.getPlayer().hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang9.Permission"))) {
			e.setFormat(getConfig().getString("PeldaDex.Rangs.Rang9.ChatPrefix").replace("&", "§") + " " + e.getPlayer().getName() + getConfig().getString("PeldaDex.Rangs.Rang9.ChatFormat").replace("&", "§") + "%2$s");
		}
	}
	
	private void setPrefix(Player p) {	
	}
	
	/**
	 * Despite its name, this method does all the rank work on join. It picks the team with the
	 * same first-match order as chat, adds the player to it, sets their display name and then
	 * pushes the shared scoreboard to every online player.
	 */
	private void setSuffix(Player p) {
		// An empty string means that no rank node matched; the isEmpty test below relies on it.
		String team = "";
		if(p.hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang0.Permission"))) {
			team = "00000Rang0";
		} else if(p.hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang1.Permission"))) {
			team = "00001Rang1";
		} else if(p.hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang2.Permission"))) {
			team = "00002Rang2";
		} else if(p.hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang3.Permission"))) {
			team = "00003Rang3";
		} else if(p.hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang4.Permission"))) {
			team = "00004Rang4";
		} else if(p.hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang5.Permission"))) {
			team = "00005Rang5";
		} else if(p.hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang6.Permission"))) {
			team = "00006Rang6";
		} else if(p.hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang7.Permission"))) {
			team = "00007Rang7";
		} else if(p.hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang8.Permission"))) {
			team = "00008Rang8";
		} else if(p.hasPermission("peldadex." + getConfig().getString("PeldaDex.Rangs.Rang9.Permission"))) {
			team = "00009Rang9";
		}

		// A player without any rank node joins no team and keeps their display name.
		if(!team.isEmpty()) {
			sb.getTeam(team).addPlayer(p);
			// The display name is the team's stored prefix, the name, the suffix, and a trailing
			// white code. With the Rang1 defaults and a player named Player1, this gives "§1Rang1
			// §f| §4Player1§f", so text after the name is not tinted by the rank's last color.
			p.setDisplayName(sb.getTeam(team).getPrefix() + p.getName() + sb.getTeam(team).getSuffix() + ChatColor.WHITE);
		}
		// The scoreboard is reassigned to all online players on every join, whether or not this
		// player got a team. This also reaches players who were already online when the plugin was
		// enabled, since onEnable never calls setScoreboard itself.
		for(Player all : Bukkit.getOnlinePlayers()){
			all.setScoreboard(sb);
		}
	}
}
