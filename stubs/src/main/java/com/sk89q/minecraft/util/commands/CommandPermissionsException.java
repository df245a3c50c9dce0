// Stand-in for the sk89q command framework's CommandPermissionsException: a sender without the
// permission a command needs.
package com.sk89q.minecraft.util.commands;

public class CommandPermissionsException extends CommandException {
}
