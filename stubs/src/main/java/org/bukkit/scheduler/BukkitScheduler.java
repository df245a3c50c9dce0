// Stand-in for Bukkit's scheduler: runs the timer tasks on the stand-in server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
    private long currentTick;

    void schedule(BukkitRunnable task, long delay) {
        task.nextTick = currentTick + delay;
        tasks.add(task);
    }

    /**
     * One server tick: runs each task that is due, then forgets the cancelled ones.
     */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks)) {
            if (!task.cancelled && task.nextTick <= currentTick) {
                task.run();
                task.nextTick = currentTick + task.period;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    public void cancelTasks(JavaPlugin plugin) {
        for (BukkitRunnable task : tasks) {
            if (task.plugin == plugin) {
                task.cancel();
            }
        }
    }
}
