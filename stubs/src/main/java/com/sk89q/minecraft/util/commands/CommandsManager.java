// Stand-in for the sk89q command framework's CommandsManager: finds the static @Command methods
// of a class and runs them by alias.
package com.sk89q.minecraft.util.commands;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommandsManager<T> {
    private final Map<String, Method> commands = new HashMap<String, Method>();

    /**
     * Registers each static @Command method of the class under its aliases, and returns their
     * annotations.
     */
    public List<Command> register(Class<?> cls) {
        List<Command> registered = new ArrayList<Command>();
        for (Method method : cls.getMethods()) {
            Command command = method.getAnnotation(Command.class);
            if (command != null && Modifier.isStatic(method.getModifiers())) {
                for (String alias : command.aliases()) {
                    commands.put(alias.toLowerCase(), method);
                }
                registered.add(command);
            }
        }
        return registered;
    }

    /**
     * Runs the command of that alias with a CommandContext over args followed by methodArgs.
     *
     * @throws CommandUsageException when args are fewer than min or more than max.
     * @throws CommandException what the method throws, or anything else it throws wrapped.
     */
    public void execute(String cmd, String[] args, T player, Object... methodArgs) throws CommandException {
        Method method = commands.get(cmd.toLowerCase());
        if (method == null) {
            throw new CommandException("Unknown command: " + cmd);
        }
        Command command = method.getAnnotation(Command.class);
        if (args.length < command.min() || (command.max() != -1 && args.length > command.max())) {
            throw new CommandUsageException("Too many or too few arguments.", "/" + cmd + " " + command.usage());
        }
        Object[] callArgs = new Object[methodArgs.length + 1];
        callArgs[0] = new CommandContext(args);
        System.arraycopy(methodArgs, 0, callArgs, 1, methodArgs.length);
        try {
            method.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof CommandException) {
                throw (CommandException) e.getCause();
            }
            throw new WrappedCommandException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new WrappedCommandException(e);
        }
    }
}
