// Stand-in for the Updater library: no update server exists here, so it only logs what it was
// asked to check, and downloads nothing.
package net.gravitydevelopment.updater;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class Updater {
    public enum UpdateType {
        DEFAULT
    }

    public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
        plugin.getLogger().info("Updater stand-in: asked to check project " + id + " for " + file.getName()
                + "; no update server here, nothing downloaded.");
    }
}
