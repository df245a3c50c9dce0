// Stand-in for the sk89q command framework's CommandException: a command that failed.
package com.sk89q.minecraft.util.commands;

public class CommandException extends Exception {
    public CommandException() {
    }

    public CommandException(String message) {
        super(message);
    }

    public CommandException(Throwable cause) {
        super(cause);
    }
}
