// Stand-in for the Bukkit server, the host: it loads a plug-in jar as a server does, keeps the
// players, the plug-ins' commands and tasks, and takes the console lines that the README lists.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.Vault;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
    private final List<String> log = new ArrayList<String>();
    private final CommandSender console = message -> System.out.println("[CONSOLE] " + message);

    /**
     * Starts a server in the working folder; with vault, Vault's stand-in is enabled and
     * registers its economy.
     */
    public Server(File folder, boolean vault) {
        this.folder = folder;
        Bukkit.setServer(this);
        if (vault) {
            enable(new Vault(), new PluginDescriptionFile(Collections.<String, Object>singletonMap("name", "Vault")), null);
        }
    }

    /**
     * The console: java -jar STUBS_JAR PLUGIN_JAR [--no-vault], then a line at a time from
     * standard input; "stop", or the end of input, disables the plug-ins and exits.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), !Arrays.asList(args).contains("--no-vault"));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.console(line);
        }
        server.stop();
    }

    /**
     * Loads the plug-in jar (or classes folder) as a server does: reads its plugin.yml, loads its
     * main class with a class loader of its own, gives it plugins/NAME/ as its data folder and
     * enables it. The loader looks in the jar first, so the plug-in never runs from another copy.
     */
    public JavaPlugin load(File file) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
                        loaded = findClass(name);
                    }
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
            }

            @Override
            public URL getResource(String name) {
                URL own = findResource(name);
                return own != null ? own : super.getResource(name);
            }
        };
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(new Yaml().<Map<String, Object>>load(in));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        enable(plugin, description, file);
        return plugin;
    }

    private void enable(JavaPlugin plugin, PluginDescriptionFile description, File file) {
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), file);
        pluginManager.enablePlugin(plugin);
    }

    /**
     * Takes one console line: join NAME, op NAME, perm NAME NODE true|false, sudo NAME /COMMAND,
     * tick N, or /COMMAND typed by the console.
     */
    public void console(String line) {
        String[] words = line.trim().split("\\s+", 3);
        try {
            switch (words[0]) {
                case "join":
                    Player joining = player(words[1]);
                    joining.setOnline(true);
                    pluginManager.callEvent(new PlayerJoinEvent(joining));
                    break;
                case "op":
                    player(words[1]).setOp(true);
                    break;
                case "perm":
                    String[] permission = words[2].split("\\s+");
                    player(words[1]).setPermission(permission[0], Boolean.parseBoolean(permission[1]));
                    break;
                case "sudo":
                    Player typing = getPlayer(words[1]);
                    if (typing == null) {
                        System.out.println(words[1] + " is not online");
                    } else {
                        dispatch(typing, words[2]);
                    }
                    break;
                case "tick":
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        scheduler.tick();
                    }
                    break;
                default:
                    if (words[0].startsWith("/")) {
                        dispatch(console, line);
                    } else if (!words[0].isEmpty()) {
                        System.out.println("Unknown console line: " + line);
                    }
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            System.out.println("Unknown console line: " + line);
        }
    }

    /**
     * Returns the player of that name, online or not, made on first use, so that op and perm
     * lines may come before the player joins.
     */
    private Player player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(this, name));
    }

    /**
     * Sends a typed command to the plug-in that registered it.
     */
    private void dispatch(CommandSender sender, String typed) {
        String[] words = typed.trim().replaceFirst("^/", "").split("\\s+");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null || !plugin.isEnabled()) {
            sender.sendMessage("Unknown command.");
        } else {
            plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0],
                    Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /**
     * Disables every plug-in.
     */
    public void stop() {
        pluginManager.disablePlugins();
    }

    /**
     * Sends the command of that name to the plug-in's onCommand.
     */
    public void registerCommand(String name, JavaPlugin plugin) {
        commands.put(name.toLowerCase(), plugin);
    }

    /**
     * Returns the online player of that name, ignoring case, or null.
     */
    public Player getPlayer(String name) {
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    /**
     * Sends the message to every online player and to the console.
     */
    public void broadcastMessage(String message) {
        for (Player player : players.values()) {
            if (player.isOnline()) {
                player.sendMessage(message);
            }
        }
        console.sendMessage(message);
    }

    /**
     * Prints a line of the console log and keeps it.
     */
    public void log(String line) {
        System.out.println(line);
        log.add(line);
    }

    public List<String> getLog() {
        return log;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
