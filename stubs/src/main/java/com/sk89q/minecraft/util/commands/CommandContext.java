// Stand-in for the sk89q command framework's CommandContext: the arguments of a typed command.
package com.sk89q.minecraft.util.commands;

public class CommandContext {
    private final String[] args;

    public CommandContext(String[] args) {
        this.args = args;
    }

    public int argsLength() {
        return args.length;
    }

    public String getString(int index) {
        return args[index];
    }
}
