// Stand-in for the sk89q command framework's WrappedCommandException: any other error thrown by
// a command method.
package com.sk89q.minecraft.util.commands;

public class WrappedCommandException extends CommandException {
    public WrappedCommandException(Throwable cause) {
        super(cause);
    }
}
