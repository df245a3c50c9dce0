// Stand-in for the sk89q command framework's CommandsManagerRegistration: registers a class's
// commands with the manager and has the server send them to the plug-in's onCommand.
package com.sk89q.bukkit.util;

import com.sk89q.minecraft.util.commands.Command;
import com.sk89q.minecraft.util.commands.CommandsManager;

import org.bukkit.plugin.java.JavaPlugin;

public class CommandsManagerRegistration {
    private final JavaPlugin plugin;
    private final CommandsManager<?> commands;

    public CommandsManagerRegistration(JavaPlugin plugin, CommandsManager<?> commands) {
        this.plugin = plugin;
        this.commands = commands;
    }

    public void register(Class<?> cls) {
        for (Command command : commands.register(cls)) {
            for (String alias : command.aliases()) {
                plugin.getServer().registerCommand(alias, plugin);
            }
        }
    }
}
