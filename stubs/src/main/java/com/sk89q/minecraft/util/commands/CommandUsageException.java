// Stand-in for the sk89q command framework's CommandUsageException: a command typed with the
// wrong number of arguments, with its usage line.
package com.sk89q.minecraft.util.commands;

public class CommandUsageException extends CommandException {
    private final String usage;

    public CommandUsageException(String message, String usage) {
        super(message);
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}
