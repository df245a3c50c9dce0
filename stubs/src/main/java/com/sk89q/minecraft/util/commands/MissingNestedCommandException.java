// Stand-in for the sk89q command framework's MissingNestedCommandException: a command typed
// without the sub-command it needs.
package com.sk89q.minecraft.util.commands;

public class MissingNestedCommandException extends CommandUsageException {
    public MissingNestedCommandException(String message, String usage) {
        super(message, usage);
    }
}
