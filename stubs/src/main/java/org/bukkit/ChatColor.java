// Stand-in for Bukkit's ChatColor: turns alternate colour codes into the server's colour codes.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
    private ChatColor() {
    }

    /**
     * Replaces altColorChar followed by a colour or format code (0-9, a-f, k-o, r) with the
     * server's colour character, the section sign, and that code.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])",
                "\u00A7$1");
    }
}
