package com.lanvevex.BirthdayCraft.Utilities;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Colours and sends the plugin's chat messages.
 */
public class MessageManager {
    /**
     * GOOD messages carry the green prefix, BAD ones the red.
     */
    public enum MessageType {
        GOOD, BAD
    }

    /**
     * * Turns the '&' colour codes of the text into the server's colours.
     *
     * @param text the text to colour.
     */
    public static String colorizeString(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * * Sends the message, coloured, after the plugin's prefix.
     *
     * @param player  the player to send the message to.
     * @param type    GOOD or BAD, which picks the prefix.
     * @param message the message, with '&' colour codes.
     */
    public static void messageWithPrefix(Player player, MessageType type, String message) {
        String prefix = type == MessageType.GOOD ? "&6BirthdayCraft &a&l\u00BB &a" : "&6BirthdayCraft &c&l\u00BB &c";
        player.sendMessage(colorizeString(prefix + message));
    }
}
