package com.lanvevex.BirthdayCraft.Utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps one YAML configuration for each added file. Each configuration stays the same object for
 * the plugin's life, so references taken before load() still see what load() reads.
 */
public class ConfigManager {
    private final JavaPlugin plugin;
    private final Map<File, FileConfiguration> configs = new LinkedHashMap<File, FileConfiguration>();

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * * Adds a file for firstRun(), load() and save() to handle.
     *
     * @param file the file in the data folder.
     */
    public void addFile(File file) {
        configs.put(file, new YamlConfiguration());
    }

    /**
     * * Writes each added file that does not exist yet from the plugin jar's default of the same
     * name. Files that exist are left as they are.
     */
    public void firstRun() throws IOException {
        for (File file : configs.keySet()) {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try (InputStream in = plugin.getResource(file.getName())) {
                    Files.copy(in, file.toPath());
                }
            }
        }
    }

    /**
     * * Returns the configuration of the added file of that name, or null.
     *
     * @param fileName the file's name, such as config.yml.
     */
    public FileConfiguration getConfigFile(String fileName) {
        for (Map.Entry<File, FileConfiguration> entry : configs.entrySet()) {
            if (entry.getKey().getName().equals(fileName)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * * Reads every added file into its configuration.
     */
    public void load() {
        for (Map.Entry<File, FileConfiguration> entry : configs.entrySet()) {
            try {
                entry.getValue().load(entry.getKey());
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "[BirthdayCraft] Could not load " + entry.getKey() + ": " + e);
            }
        }
    }

    /**
     * * Writes every configuration back to its file.
     */
    public void save() {
        for (Map.Entry<File, FileConfiguration> entry : configs.entrySet()) {
            try {
                entry.getValue().save(entry.getKey());
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "[BirthdayCraft] Could not save " + entry.getKey() + ": " + e);
            }
        }
    }
}
