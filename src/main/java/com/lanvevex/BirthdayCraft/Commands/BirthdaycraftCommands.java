/*
 * Handles the /birthdaycraft command for players. It reads and writes month and day numbers under
 * "<name>.month" and "<name>.day" in the birthdays.yml configuration held by the plugin's config
 * manager. After the base permission check, the single handler picks a branch by argument count
 * and first word: no arguments reports your stored date, "check" reads an online player's date,
 * "change" overwrites one, and exactly two numbers set your own date once. Writes go into the
 * in-memory configuration first and are then saved to the plugin's birthdaysFile, so Main's
 * instance and config manager must be ready before any command runs.
 */
package com.lanvevex.BirthdayCraft.Commands;

import com.lanvevex.BirthdayCraft.Main;
import com.lanvevex.BirthdayCraft.Utilities.MessageManager;
import com.sk89q.minecraft.util.commands.Command;
import com.sk89q.minecraft.util.commands.CommandContext;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Holds only a static command method; Main registers this class by passing it to addCommandClass
 * before registerCommands.
 */
public class BirthdaycraftCommands {
    /**
     * The command manager enforces 0 to 5 arguments before this method runs. The forms are "check
     * <player>", "change <player> <month> <day>", and "<month> <day>" to set your own birthday.
     */
    @Command(aliases = "birthdaycraft", desc = "The main command for Birthdaycraft!", min = 0, max = 5, usage = "[month] [day]")
    public static void head(CommandContext args, CommandSender sender) {
        // Only players are handled; any other sender, such as the console, returns from this
        // method with no message.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Checked before any branch, so every form also needs birthdaycraft.use on top of its
            // own node.
            if (!player.hasPermission("birthdaycraft.use")) {
                MessageManager.messageWithPrefix(player, MessageManager.MessageType.BAD, "You do not have permission.");
                return;
            }
            // getInt returns 0 for a missing path, so 0 stands for "not set"; a stored 3 and 14
            // print "Your birthday is already set as: 3/14".
            if (args.argsLength() == 0) {
                int month = Main.getInstance().getConfigManager()
                        .getConfigFile("birthdays.yml")
                        .getInt(player.getName() + ".month");
                int day = Main.getInstance().getConfigManager()
                        .getConfigFile("birthdays.yml")
                        .getInt(player.getName() + ".day");
                // Both values must be non-zero to count as set; otherwise the usage hint for the
                // two-argument form follows.
                if (month != 0 && day != 0) {
                    MessageManager.messageWithPrefix(player,
                            MessageManager.MessageType.GOOD,
                            "Your birthday is already set as: " + month + "/"
                                    + day);
                } else {
                    MessageManager.messageWithPrefix(player,
                            MessageManager.MessageType.BAD,
                            "You have not set a birthday!");
                    MessageManager.messageWithPrefix(player,
                            MessageManager.MessageType.BAD,
                            "Usage: /birthdaycraft <month> <day>");
                }
            }
            // Not an else branch, because the zero-argument case above does not return; neither
            // this block nor the two-argument block below can match zero arguments.
            if (args.argsLength() > 0) {
                // Subcommand words match case-insensitively, so "CHECK" works too. A first
                // argument that is neither word falls through to the two-argument block below.
                if (args.getString(0).equalsIgnoreCase("check")) {
                    if (!player.hasPermission("birthdaycraft.check")) {
                        MessageManager.messageWithPrefix(player,
                                MessageManager.MessageType.BAD,
                                "You do not have permission.");
                        return;
                    }
                    if (args.argsLength() < 2) {
                        MessageManager.messageWithPrefix(player,
                                MessageManager.MessageType.BAD,
                                "You must specify a player name!");
                        return;
                    }
                    // getPlayer finds online players only, so an offline player cannot be checked
                    // even if birthdays.yml has their entry.
                    Player target = Bukkit.getServer().getPlayer(
                            args.getString(1));
                    if (target == null) {
                        MessageManager
                                .messageWithPrefix(player,
                                        MessageManager.MessageType.BAD,
                                        "The player &b"
                                                + args.getString(1)
                                                + " &cis not online!");
                        return;
                    }
                    // Keys use the found player's exact name, not the typed argument; a player
                    // with no entry is shown as 0/0.
                    int targetMonth = Main.getInstance().getConfigManager()
                            .getConfigFile("birthdays.yml")
                            .getInt(target.getName() + ".month");
                    int targetDay = Main.getInstance().getConfigManager()
                            .getConfigFile("birthdays.yml")
                            .getInt(target.getName() + ".day");
                    MessageManager.messageWithPrefix(player,
                            MessageManager.MessageType.GOOD, "&b"
                                    + target.getName() + "&a's birthday is: "
                                    + "&b" + targetMonth + "&a/&b" + targetDay
                                    + "&a!");
                    // Returning here keeps "check <player>", which also has two arguments, from
                    // running the own-birthday block below.
                    return;
                }
                if (args.getString(0).equalsIgnoreCase("change")) {
                    if (!player.hasPermission("birthdaycraft.change")) {
                        MessageManager.messageWithPrefix(player,
                                MessageManager.MessageType.BAD,
                                "You do not have permission.");
                        return;
                    }
                    // Needs player, month and day after "change"; a fifth argument, which the
                    // manager allows, is ignored.
                    if (args.argsLength() < 4) {
                        MessageManager.messageWithPrefix(player,
                                MessageManager.MessageType.BAD,
                                "You did not specify enough arguments!");
                        MessageManager.messageWithPrefix(player,
                                MessageManager.MessageType.BAD,
                                "Usage: &6/birthdaycraft change <player> <month> <day>");
                        return;
                    }
                    Player target = Bukkit.getServer().getPlayer(
                            args.getString(1));
                    // These starting values are never shown: each is replaced by a successful
                    // parse, or the method returns first.
                    int targetMonth = 1;
                    int targetDay = 1;
                    if (target == null) {
                        MessageManager.messageWithPrefix(player,
                                MessageManager.MessageType.BAD, "The player "
                                        + args.getString(1)
                                        + " could not be found!");
                        return;
                    }
                    // Both numbers are parsed before any range check, so "change Alex 13 x"
                    // reports an invalid number, not an invalid month.
                    try {
                        targetMonth = Integer.parseInt(args.getString(2));
                    } catch (NumberFormatException e) {
                        MessageManager.messageWithPrefix(player,
                                MessageManager.MessageType.BAD,
                                "You did not specify a valid number!");
                        return;
                    }
                    try {
                        targetDay = Integer.parseInt(args.getString(3));
                    } catch (NumberFormatException e) {
                        MessageManager.messageWithPrefix(player,
                                MessageManager.MessageType.BAD,
                                "You did not specify a valid number!");
                        return;
                    }
                    if (targetMonth < 1 || targetMonth > 12) {
                        MessageManager.messageWithPrefix(player,
                                MessageManager.MessageType.BAD,
                                "You did not specify a valid month!");
                        return;
                    }
                    if (targetDay < 1 || targetDay > 31) {
                        MessageManager.messageWithPrefix(player,
                                MessageManager.MessageType.BAD,
                                "You did not specify a valid day!");
                        return;
                    }
                    // Unlike the own-birthday form, this overwrites any existing entry without
                    // asking.
                    Main.getInstance()
                            .getConfigManager()
                            .getConfigFile("birthdays.yml")
                            .set(target.getName() + ".month", targetMonth);
                    Main.getInstance().getConfigManager()
                            .getConfigFile("birthdays.yml")
                            .set(target.getName() + ".day", targetDay);
                    // A failed save ends here without the success message. The new values stay in
                    // memory until this file is next saved.
                    try {
                        // Saves the whole birthdays configuration to Main's birthdaysFile, not
                        // just this entry.
                        Main.getInstance().getConfigManager()
                                .getConfigFile("birthdays.yml")
                                .save(Main.getInstance().birthdaysFile);
                    } catch (IOException e) {
                        MessageManager
                                .messageWithPrefix(
                                        player,
                                        MessageManager.MessageType.BAD,
                                        "Could not save birthdays.yml! Please report the error in console ASAP!");
                        e.printStackTrace();
                        return;
                    }
                    MessageManager.messageWithPrefix(
                            player,
                            MessageManager.MessageType.GOOD,
                            "You have successfully changed &b"
                                    + target.getName() + "&a's birthday to: "
                                    + "&b" + targetMonth + "&a/&b" + targetDay
                                    + "&a!");
                }
            }
            // Reached for any two arguments whose first word is not "check" or "change"; those
            // forms have already returned above.
            if (args.argsLength() == 2) {
                int month = 1;
                int day = 1;
                // Read before parsing so an existing entry can stop players from replacing their
                // own date.
                int monthConfig = Main.getInstance().getConfigManager()
                        .getConfigFile("birthdays.yml")
                        .getInt(player.getName() + ".month");
                int dayConfig = Main.getInstance().getConfigManager()
                        .getConfigFile("birthdays.yml")
                        .getInt(player.getName() + ".day");
                try {
                    // Integer.parseInt rejects words such as "March", while "03" parses to 3.
                    month = Integer.parseInt(args.getString(0));
                } catch (NumberFormatException e) { // If it couldn't parse
                    // String to int...
                    MessageManager.messageWithPrefix(player,
                            MessageManager.MessageType.BAD,
                            "You did not specify a valid number!");
                    return;
                }
                try {
                    day = Integer.parseInt(args.getString(1));
                } catch (NumberFormatException e) {
                    MessageManager.messageWithPrefix(player,
                            MessageManager.MessageType.BAD,
                            "You did not specify a valid number!");
                    return;
                }
                if (month < 1 || month > 12) {
                    MessageManager.messageWithPrefix(player,
                            MessageManager.MessageType.BAD,
                            "You did not specify a valid month!");
                    return;
                }
                if (day < 1 || day > 31) {
                    MessageManager.messageWithPrefix(player,
                            MessageManager.MessageType.BAD,
                            "You did not specify a valid day!");
                    return;
                }
                // The combined test is true whenever either stored value is non-zero, so even
                // month 5 with day 0 blocks setting; in this class only the "change" form can then
                // replace it.
                if ((monthConfig != 0 && dayConfig != 0)
                        || (monthConfig != 0 || dayConfig != 0)) {
                    MessageManager.messageWithPrefix(player,
                            MessageManager.MessageType.GOOD,
                            "Your birthday is already set as: &b"
                                    + monthConfig + "&a/&b" + dayConfig + "&a!");
                    return;
                }
                // Month is written and then day, both in memory only; nothing reaches disk until
                // the save below.
                Main.getInstance().getConfigManager()
                        .getConfigFile("birthdays.yml")
                        .set(player.getName() + ".month", month);
                Main.getInstance().getConfigManager()
                        .getConfigFile("birthdays.yml")
                        .set(player.getName() + ".day", day);
                // If the save fails, the new values stay in memory, so a second attempt is refused
                // by the already-set check above.
                try {
                    Main.getInstance().getConfigManager()
                            .getConfigFile("birthdays.yml")
                            .save(Main.getInstance().birthdaysFile);
                } catch (IOException e) {
                    MessageManager
                            .messageWithPrefix(
                                    player,
                                    MessageManager.MessageType.BAD,
                                    "Could not save birthdays.yml! Please report the error in console ASAP!");
                    e.printStackTrace();
                    return;
                }
                MessageManager.messageWithPrefix(player,
                        MessageManager.MessageType.GOOD,
                        "You have successfully set your birthday to: &b"
                                + month + "&a/&b" + day + "&a!");
            }
        }
    }
}
