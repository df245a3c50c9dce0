/*
 * Rewards a player on joining if today matches the birthday stored for them. The handler reads the
 * month and day from birthdays.yml, then stops at the first check that fails: the permission, a
 * birthday being set, and the player's name being absent from the shared cooldown map on the Main
 * instance. On a match it gives the configured item, pays optional money, announces the gift to
 * the server, thanks the player, and records a cooldown entry so later joins are refused.
 */
package com.lanvevex.BirthdayCraft.Listeners;

import com.lanvevex.BirthdayCraft.Main;
import com.lanvevex.BirthdayCraft.Utilities.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class BirthdaycraftListeners implements Listener {

    @EventHandler(priority=EventPriority.MONITOR)
    @SuppressWarnings("deprecation")
    public void onPlayerJoin(PlayerJoinEvent e) {
        final Player player = e.getPlayer();
        // The birthday is keyed by player name, and getInt yields 0 for a missing key, which the
        // zero check below relies on.
        final int month = Main.getInstance().getConfigManager().getConfigFile("birthdays.yml").getInt(player.getName() + ".month");
        final int day = Main.getInstance().getConfigManager().getConfigFile("birthdays.yml").getInt(player.getName() + ".day");

        // This check comes after the config reads, so a player without the permission gets this
        // message on every join.
        if(!player.hasPermission("birthdaycraft.reward")) {
            MessageManager.messageWithPrefix(player, MessageManager.MessageType.BAD, "You do not have permission to use BirthdayCraft!");
            return;
        }

        // A zero month or day means no birthday was stored for this name.
        if(month == 0 || day == 0) {
            MessageManager.messageWithPrefix(player, MessageManager.MessageType.BAD, "You have not set a birthday!");
            MessageManager.messageWithPrefix(player, MessageManager.MessageType.BAD, "Usage: /birthdaycraft <month> <day>");
            return;
        }

        if(Main.getInstance().getCooldowns().containsKey(player.getName())) {
            MessageManager.messageWithPrefix(player, MessageManager.MessageType.BAD, "You have already received this year's birthday reward!");
            return;
        }

        // The stored month is one-based and the current date's month is zero-based. For example, a
        // stored month of 3 matches getMonth() returning 2, with the day compared as is.
        if(month - 1 == Main.getInstance().getCurrentDate().getMonth() && day == Main.getInstance().getCurrentDate().getDate()) {
            // The reward material is looked up by a numeric item id from config.yml.
            player.getInventory().addItem(new ItemStack(Material.getMaterial(Main.getInstance().getConfigManager().getConfigFile("config.yml").getInt("item-id-reward")), Main.getInstance().getConfigManager().getConfigFile("config.yml").getInt("item-reward-amount")));

            // When economy is disabled, the player is told so, but the item reward still stands.
            if(Main.getInstance().getConfigManager().getConfigFile("config.yml").getBoolean("economy-enabled"))
                Main.getInstance().econ.depositPlayer(player.getName(), Main.getInstance().getConfigManager().getConfigFile("config.yml").getInt("economy-reward"));
            else
                MessageManager.messageWithPrefix(player, MessageManager.MessageType.BAD, "This server has chosen to disable economy rewards!");

            // The money part of this broadcast is added only when economy-enabled is true, the
            // same rule the personal message below follows.
            Bukkit.getServer().broadcastMessage(MessageManager.colorizeString("&6BirthdayCraft &a&l\u00BB &b" + player.getName() + " &ahas received &b" + Main.getInstance().getConfigManager().getConfigFile("config.yml").getInt("item-reward-amount") + " " + Material.getMaterial(Main.getInstance().getConfigManager().getConfigFile("config.yml").getInt("item-id-reward")).toString() + (Main.getInstance().getConfigManager().getConfigFile("config.yml").getBoolean("economy-enabled") ? " &aand &b$" + Main.getInstance().getConfigManager().getConfigFile("config.yml").getInt("economy-reward") : "") + " &ain honor of his/her birthday!"));
            MessageManager.messageWithPrefix(player, MessageManager.MessageType.GOOD, "&a&lHAPPY BIRTHDAY!!! &aYou have received &b" + Main.getInstance().getConfigManager().getConfigFile("config.yml").getInt("item-reward-amount") + " " + Material.getMaterial(Main.getInstance().getConfigManager().getConfigFile("config.yml").getInt("item-id-reward")).toString() + (Main.getInstance().getConfigManager().getConfigFile("config.yml").getBoolean("economy-enabled") ? " &aand &b$" + Main.getInstance().getConfigManager().getConfigFile("config.yml").getInt("economy-reward") : "") + " &afor a birthday gift!");

            // One day cooldown
            Main.getInstance().getCooldowns().put(player.getName(), 86400);
            // The entry starts at 86400 under the player's name, and its presence alone blocks the
            // reward at the earlier cooldown check.
            Main.getInstance().countDownCooldown(player.getName());
        }
    }
}
