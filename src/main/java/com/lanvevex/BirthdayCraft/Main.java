/*
 * Plugin entry point that ties the birthday command and listeners into the server, needs a Vault
 * economy provider, and keeps a per-player cooldown map in memory. On enable it publishes the
 * static instance, registers config.yml, birthdays.yml and cooldowns.yml with ConfigManager and
 * loads them, optionally starts the updater, registers listeners and command classes, then reloads
 * saved cooldowns and starts a countdown task for each. Commands reach BirthdaycraftCommands
 * through onCommand and the sk89q commands manager, whose failures become colored chat messages.
 * On disable the map is written back to cooldowns.yml so cooldowns survive a restart.
 */
package com.lanvevex.BirthdayCraft;

import com.lanvevex.BirthdayCraft.Commands.BirthdaycraftCommands;
import com.lanvevex.BirthdayCraft.Listeners.BirthdaycraftListeners;
import com.lanvevex.BirthdayCraft.Utilities.ConfigManager;
import com.lanvevex.BirthdayCraft.Utilities.MessageManager;
import com.sk89q.bukkit.util.BukkitCommandsManager;
import com.sk89q.bukkit.util.CommandsManagerRegistration;
import com.sk89q.minecraft.util.commands.CommandException;
import com.sk89q.minecraft.util.commands.CommandPermissionsException;
import com.sk89q.minecraft.util.commands.CommandUsageException;
import com.sk89q.minecraft.util.commands.CommandsManager;
import com.sk89q.minecraft.util.commands.MissingNestedCommandException;
import com.sk89q.minecraft.util.commands.WrappedCommandException;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import net.gravitydevelopment.updater.Updater;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Other classes reach the running plugin through the static getInstance(), which is null before
 * onEnable and after onDisable.
 */
public class Main extends JavaPlugin {
    private static Main instance;
    private ConfigManager configManager;
    /**
     * Command classes queued by addCommandClass; they are read only when registerCommands runs.
     */
    private List<Class<?>> commands;
    private List<Listener> listeners;
    private CommandsManager commandsManager;

    public File configFile;
    public FileConfiguration Config;

    public File birthdaysFile;
    public FileConfiguration Birthdays;

    public File cooldownsFile;
    public FileConfiguration Cooldowns;

    public Economy econ = null;

    /**
     * Player name to remaining cooldown seconds; shared by the countdown tasks, onEnable's load,
     * onDisable's save and callers of getCooldowns.
     */
    private Map<String, Integer> cooldown;

    /**
     * * Instantiation of ArrayLists, objects, and initializing fields.
     */
    public Main() {
        // Created in the constructor so the map exists before onEnable adds saved entries.
        this.cooldown = new HashMap<String, Integer>();
        commands = new ArrayList<Class<?>>();
        listeners = new ArrayList<Listener>();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEnable() {
        // Set first so code run during enable, including the command and listener classes, can
        // call getInstance().
        instance = this;
        // Made before the Vault check, so the manager exists even when the plugin disables itself
        // right after.
        configManager = new ConfigManager(this);

        // Without a Vault economy the plugin disables itself and returns before any file, listener
        // or command is set up.
        if (!setupEconomy()) {
            this.getLogger().severe(
                    String.format(
                            "[%s] - Disabled due to no Vault dependency found and/or economy plugin!",
                            getDescription().getName()));
            this.getServer().getPluginManager().disablePlugin(this);
            return;
        }

        configFile = new File(getDataFolder(), "config.yml");
        birthdaysFile = new File(getDataFolder(), "birthdays.yml");
        cooldownsFile = new File(getDataFolder(), "cooldowns.yml");

        getConfigManager().addFile(configFile);
        getConfigManager().addFile(birthdaysFile);
        getConfigManager().addFile(cooldownsFile);

        try {
            // A failure here is only printed, and enabling continues with the next steps.
            getConfigManager().firstRun();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Config = getConfigManager().getConfigFile("config.yml");
        Birthdays = getConfigManager().getConfigFile("birthdays.yml");
        Cooldowns = getConfigManager().getConfigFile("cooldowns.yml");

        getConfigManager().load();
        getConfigManager().save();
        // getBoolean gives false for a missing key, so the updater runs only when auto-update is
        // set to true.
        if (getConfigManager().getConfigFile("config.yml").getBoolean(
                "auto-update")) {
            new Updater(this, 67225, this.getFile(), Updater.UpdateType.DEFAULT, true);
        } else {
            this.getLogger()
                    .log(Level.INFO,
                            "[BirthdayCraft] Auto updating set to \"false\" in config.yml! Did not check for an update!");
        }

        // Queued, then registered right away; registerCommands builds a new commands manager on
        // each call, so it sees only classes added before it.
        addListener(new BirthdaycraftListeners());
        registerListeners();

        addCommandClass(BirthdaycraftCommands.class);
        registerCommands();

        //Load cooldowns from cooldowns.yml into Map<String, Integer> cooldown
        try {
            // If the cooldowns section is missing, the lookup returns null and the exception from
            // getKeys is caught below, logging a skip.
            for (String key : getConfigManager().getConfigFile("cooldowns.yml").getConfigurationSection("cooldowns.").getKeys(false)) {
                int value = getConfigManager().getConfigFile("cooldowns.yml").getInt("cooldowns."+key);
                cooldown.put(key,value);
                // Counts down as a cooldown given on join does, so it ends after a restart.
                countDownCooldown(key);
            }
        } catch (Exception ignored) {
            this.getLogger().log(Level.INFO,"[BirthdayCraft] Could not find cooldowns to load... skipping.");
        }
    }

    @Override
    public void onDisable() {
        instance = null;

        //Save cooldowns from Map<String, Integer> cooldown to cooldowns.yml, dropping those that ended
        try {
            // Clearing the section first keeps players whose countdown ended, and who were removed
            // from the map, out of the file.
            getConfigManager().getConfigFile("cooldowns.yml").set("cooldowns", null);
            for(Map.Entry<String, Integer> entry : cooldown.entrySet()) {
                getConfigManager().getConfigFile("cooldowns.yml").set("cooldowns."+entry.getKey(), entry.getValue());
                this.getLogger().log(Level.INFO, "[BirhdayCraft] Saved " + entry.getKey() + "'s cooldown with value of " + entry.getValue() + "!");
            }
            // Any exception here, including a failed write, only logs the skip message.
            getConfigManager().getConfigFile("cooldowns.yml").save(this.cooldownsFile);
        } catch(Exception ignored) {
            this.getLogger().log(Level.INFO, "[BirhdayCraft] Could not find cooldowns to save... skipping.");
        }
    }

    /**
     * * Dispatches commands to the registered command classes.
     *
     * @param sender is the sender executing the command.
     * @param cmd    the command being executed.
     * @param label  the alias used to run the command.
     * @param args   the arguments of the command.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label,
                             String[] args) {
        try {
            // sender is passed twice: once as the caller the manager checks, and once as the extra
            // argument head receives after the CommandContext.
            this.commandsManager.execute(cmd.getName(), args, sender, sender);
            // Success returns before the sound below, so only the caught failures reach it.
            return true;
        } catch (CommandPermissionsException e) {
            sender.sendMessage(MessageManager
                    .colorizeString("&6BirthdayCraft &c&l\u00BB &cYou don't have permission!"));
        } catch (MissingNestedCommandException e) {
            sender.sendMessage(MessageManager.colorizeString(e.getUsage()));
        } catch (CommandUsageException e) {
            sender.sendMessage(MessageManager
                    .colorizeString("&6BirthdayCraft &c&l\u00BB &cToo many / little arguments! Use &6"
                            + e.getUsage()));
        } catch (WrappedCommandException e) {
            sender.sendMessage(MessageManager
                    .colorizeString("&6BirthdayCraft &c&l\u00BB &cAn error has occurred! Please see the console!"));
            e.printStackTrace();
        } catch (CommandException e) {
            // Caught last as the general case after its more specific kinds above.
            sender.sendMessage(MessageManager.colorizeString(e.getMessage()));
        }
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // A bass note marks the failure for players; other senders only get the message.
            player.playSound(player.getLocation(), Sound.NOTE_BASS, 20, 1);
        }
        // Always true, so Bukkit never adds its own usage message on top of these.
        return true;
    }

    /**
     * * Hooks into Vault's economy provider; returns false if none is available.
     */
    private boolean setupEconomy() {
        // Both the Vault plugin and a registered Economy provider are required; if either is
        // missing this returns false and onEnable disables the plugin.
        if (getServer().getPluginManager().getPlugin("Vault") == null)
            return false;

        RegisteredServiceProvider<Economy> rsp = getServer()
                .getServicesManager().getRegistration(Economy.class);
        if (rsp == null)
            return false;

        econ = rsp.getProvider();

        return (econ != null);
    }

    /**
     * * Command registration; this method creates the CommandsManager and
     * then registers all of the added command classes.
     */
    public void registerCommands() {
        // Each call replaces the commands manager that onCommand uses.
        this.commandsManager = new BukkitCommandsManager();
        CommandsManagerRegistration commandsRegistration = new CommandsManagerRegistration(
                this, this.commandsManager);
        for (Class cls : commands) {
            commandsRegistration.register(cls);
        }
    }

    /**
     * * Adds a listener to be registered by registerListeners().
     *
     * @param listener the listener to add.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void registerListeners() {
        // Registers every listener queued by addListener, so it must run after they are added.
        for (Listener l : this.getListeners()) {
            this.getServer().getPluginManager().registerEvents(l, this);
        }
    }

    public static Main getInstance() {
        return instance;
    }

    /**
     * Returns the live map, so changes by callers are seen by the countdown tasks and saved on
     * disable.
     */
    public Map<String, Integer> getCooldowns() {
        return this.cooldown;
    }

    /**
     * * Starts at once, then repeats every 20 ticks (one second at 20 TPS), lowering the player's
     * cooldown by one. Counting down from 86400 takes 86401 runs, about a day, before the entry is
     * removed and the task stops.
     *
     * @param name the player whose cooldown is in the map.
     */
    public void countDownCooldown(final String name) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Unboxes the entry, so the name must still be in the map when each run starts.
                int time = cooldown.get(name);

                if(time != 0)
                    cooldown.put(name, (time - 1));
                else {
                    cooldown.remove(name);
                    cancel();
                }
            }
        }.runTaskTimer(this, 0, 20L);
    }

    public ConfigManager getConfigManager() {
        return this.configManager;
    }

    public List<Class<?>> getCommands() {
        return this.commands;
    }

    public List<Listener> getListeners() {
        return this.listeners;
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public void addCommandClass(Class cls) {
        this.commands.add(cls);
    }

}
