// Stand-in for Bukkit's BukkitRunnable: a task that the server's scheduler runs on its ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    JavaPlugin plugin;
    long nextTick;
    long period;
    boolean cancelled;

    /**
     * Runs the task after delay ticks, then every period ticks until it is cancelled.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.period = period;
        plugin.getServer().getScheduler().schedule(this, delay);
    }

    public void cancel() {
        cancelled = true;
    }
}
