// Stand-in for the sk89q command framework's BukkitCommandsManager: the commands manager whose
// senders are Bukkit's CommandSenders.
package com.sk89q.bukkit.util;

import com.sk89q.minecraft.util.commands.CommandsManager;

import org.bukkit.command.CommandSender;

public class BukkitCommandsManager extends CommandsManager<CommandSender> {
}
