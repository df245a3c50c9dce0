// Stand-in for Bukkit's Player: a player of the stand-in server. What the player receives is
// printed on standard output, a line each naming the player, and kept.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
    private final List<String> received = new ArrayList<String>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private boolean op;
    private boolean online;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    /**
     * A permission is what the player was given; else the default that a plug-in's plugin.yml
     * sets for it (true, false or op); else ops only.
     */
    public boolean hasPermission(String node) {
        Boolean given = permissions.get(node);
        if (given != null) {
            return given;
        }
        String fallback = server.getPluginManager().getPermissionDefault(node);
        return "true".equals(fallback) || (!"false".equals(fallback) && op);
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        receive("sound " + sound);
    }

    public Location getLocation() {
        return new Location();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Prints what the player receives, naming the player, and keeps it.
     */
    public void receive(String what) {
        System.out.println("[" + name + "] " + what);
        received.add(what);
    }

    public List<String> getReceived() {
        return received;
    }
}
