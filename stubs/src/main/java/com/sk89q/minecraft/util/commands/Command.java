// Stand-in for the sk89q command framework's @Command: marks a static method as a command.
package com.sk89q.minecraft.util.commands;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {
    String[] aliases();

    String desc();

    String usage() default "";

    int min() default 0;

    /**
     * The most arguments allowed; -1 allows any number.
     */
    int max() default -1;
}
