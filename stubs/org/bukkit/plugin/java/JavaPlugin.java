package org.bukkit.plugin.java;

import java.io.File;

/** Stand-in for the Bukkit API's plug-in base class: its data folder and its config.yml. */
public abstract class JavaPlugin {

	/** plugins/<name from plugin.yml>/, set by the server before onEnable. */
	public File dataFolder;
	private PluginConfig config;

	public void onEnable() {
	}

	/** Reads config.yml from the data folder, when the file exists. */
	public void reloadConfig() {
		config = new PluginConfig(new File(dataFolder, "config.yml"));
	}

	public PluginConfig getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}
}
