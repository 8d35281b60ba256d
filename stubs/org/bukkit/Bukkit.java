package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Stand-in for the Minecraft server behind the Bukkit API: its console, scoreboards, event
 * dispatch and online players, only as far as Rang.java and the console in server/ call them.
 */
public final class Bukkit {

	private static final List<Player> online = new ArrayList<>();
	private static final ConsoleCommandSender console = new ConsoleCommandSender();
	private static final ScoreboardManager scoreboards = new ScoreboardManager();
	private static final PluginManager plugins = new PluginManager();

	public static ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public static ScoreboardManager getScoreboardManager() {
		return scoreboards;
	}

	public static PluginManager getPluginManager() {
		return plugins;
	}

	/** The players online; the server adds a player before firing their join event. */
	public static List<Player> getOnlinePlayers() {
		return online;
	}

	public static class ConsoleCommandSender {
		public void sendMessage(String message) {
			System.out.println(message);
		}
	}

	public static class ScoreboardManager {
		public Scoreboard getNewScoreboard() {
			return new Scoreboard();
		}
	}

	public static class PluginManager {
		/** Registered listeners; the server clears them when it starts again. */
		public final List<Listener> listeners = new ArrayList<>();

		public void registerEvents(Listener listener, JavaPlugin plugin) {
			listeners.add(listener);
		}

		/** Calls each @EventHandler method that takes the event; a handler's error is logged and the event goes on. */
		public void callEvent(Object event) {
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
							&& method.getParameterTypes()[0].isInstance(event)) {
						try {
							method.invoke(listener, event);
						} catch (ReflectiveOperationException e) {
							System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to "
									+ listener.getClass().getName() + "." + method.getName() + ": " + e.getCause());
						}
					}
				}
			}
		}
	}
}
