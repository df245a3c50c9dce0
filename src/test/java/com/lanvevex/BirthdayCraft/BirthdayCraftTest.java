/*
 * Each test starts a Server on a fresh temporary folder, loads the plug-in from target/classes and
 * drives it with console lines (join, op, perm, sudo, tick). It then checks what players received,
 * the server log, the YAML files in the data folder and the economy balances. start() must run
 * before any helper that touches server, which is null until then. type() counts only the messages
 * that arrive during one console line by noting the count before it. Stop-and-start pairs and
 * restartWith() check that config edits and saved cooldowns carry over to a new Server on the same
 * folder.
 */
package com.lanvevex.BirthdayCraft;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job through the stand-in server, which loads the plug-in from the build output with a class
 * loader of its own, as a server does; players join and type commands on its console.
 */
public class BirthdayCraftTest {
    /**
     * The prefix as it reads once type() strips colour codes: "&6BirthdayCraft &a&l» &a" loses
     * each section sign and its code, leaving "BirthdayCraft » ".
     */
    private static final String P = "BirthdayCraft \u00BB ";
    /**
     * Month and day joined by a space, the form the set command takes; on March 14 this is "3 14".
     * It is computed once, when the class loads.
     */
    private static final String TODAY = LocalDate.now().getMonthValue() + " " + LocalDate.now().getDayOfMonth();
    private static final List<String> REFUSED = said("You have already received this year's birthday reward!");

    /**
     * A new empty root for each test, so every start writes the default files afresh.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Server server;

    /**
     * With vault false, no Economy is registered, and the plug-in then refuses to enable. Each
     * call replaces the server field, so any earlier server should be stopped first.
     */
    private JavaPlugin start(boolean vault) throws Exception {
        server = new Server(folder.getRoot(), vault);
        return server.load(new File("target/classes"));
    }

    /**
     * Types the console line; returns what the player received meanwhile, colour codes removed.
     */
    private List<String> type(String name, String line) {
        Player player = server.getPlayer(name);
        // getPlayer returns only online players, so before a join the count starts at 0 and every
        // message from the line counts.
        int before = player == null ? 0 : player.getReceived().size();
        server.console(line);
        // The player must be online once the line has run, or this throws.
        List<String> received = server.getPlayer(name).getReceived();
        List<String> plain = new ArrayList<String>();
        for (String message : received.subList(before, received.size())) {
            // Removes a section sign and the one character after it, so "§aYou" becomes "You".
            plain.add(message.replaceAll("\u00A7.", ""));
        }
        return plain;
    }

    private List<String> birthdaycraft(String name, String args) {
        return type(name, "sudo " + name + " /birthdaycraft " + args);
    }

    private static List<String> said(String... messages) {
        List<String> prefixed = new ArrayList<String>();
        for (String message : messages) {
            prefixed.add(P + message);
        }
        return prefixed;
    }

    /**
     * Matches the plugins/NAME folder that Server.enable gives the plug-in.
     */
    private File data(String name) {
        return new File(folder.getRoot(), "plugins/BirthdayCraft/" + name);
    }

    private int read(String file, String path) throws Exception {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(data(file));
        return yaml.getInt(path);
    }

    /**
     * Stops the server, edits config.yml, and starts a new server on the same folder.
     */
    private void restartWith(String from, String to) throws Exception {
        // Stopping first means the edited text is what the next server's enable reads.
        server.stop();
        Path config = data("config.yml").toPath();
        // Plain text replacement of every match; if from is absent the file is written back
        // unchanged and nothing fails.
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace(from, to).getBytes("UTF-8"));
        start(true);
    }

    private double balance(String name) {
        // Each new Server gets its own ServicesManager and Vault its own Economy, so balances
        // start at 0 after any restart.
        return server.getServicesManager().getRegistration(Economy.class).getProvider().getBalance(name);
    }

    @Test
    public void enableWritesDefaultsAndNeedsVault() throws Exception {
        start(true);
        assertEquals(354, read("config.yml", "item-id-reward"));
        assertTrue(data("birthdays.yml").isFile() && data("cooldowns.yml").isFile());
        server.stop();

        JavaPlugin plugin = start(false);
        assertTrue(server.getLog().contains(
                "[SEVERE] [BirthdayCraft] - Disabled due to no Vault dependency found and/or economy plugin!"));
        assertFalse(plugin.isEnabled());
        // Server.dispatch answers "Unknown command." because the plug-in is not enabled.
        server.console("join Alice");
        assertEquals(asList("Unknown command."), birthdaycraft("Alice", ""));
    }

    @Test
    public void setOwnBirthday() throws Exception {
        start(true);
        server.console("join Alice");
        server.console("sudo Alice /birthdaycraft 3 14");
        // Index 2 is the third message: the two before it come from the join prompt, as
        // joinOnYourBirthday shows. The raw text keeps the colour codes, so this checks the
        // colouring too.
        assertEquals("\u00A76BirthdayCraft \u00A7a\u00A7l\u00BB \u00A7aYou have successfully set your birthday to: "
                + "\u00A7b3\u00A7a/\u00A7b14\u00A7a!", server.getPlayer("Alice").getReceived().get(2));
        assertEquals(14, read("birthdays.yml", "Alice.day"));
        assertEquals(said("Your birthday is already set as: 3/14!"), birthdaycraft("Alice", "4 1"));
        assertEquals(said("You did not specify a valid number!"), birthdaycraft("Alice", "x 1"));
        // 13 passes as a number but not as a month; likewise 32 below as a day.
        assertEquals(said("You did not specify a valid month!"), birthdaycraft("Alice", "13 1"));
        assertEquals(said("You did not specify a valid day!"), birthdaycraft("Alice", "1 32"));
    }

    @Test
    public void showOwnBirthday() throws Exception {
        start(true);
        server.console("join Alice");
        assertEquals(said("You have not set a birthday!", "Usage: /birthdaycraft <month> <day>"),
                birthdaycraft("Alice", ""));
        server.console("sudo Alice /birthdaycraft 3 14");
        assertEquals(said("Your birthday is already set as: 3/14"), birthdaycraft("Alice", ""));
    }

    @Test
    public void checkAnotherPlayer() throws Exception {
        start(true);
        server.console("join Bob");
        server.console("sudo Bob /birthdaycraft 7 4");
        server.console("join Alice");
        assertEquals(said("You do not have permission."), birthdaycraft("Alice", "check Bob"));
        server.console("op Alice");
        // The lower-case name still finds Bob because getPlayer ignores case.
        assertEquals(said("Bob's birthday is: 7/4!"), birthdaycraft("Alice", "check bob"));
        assertEquals(said("You must specify a player name!"), birthdaycraft("Alice", "check"));
        // Carol never joined, so getPlayer returns null for her.
        assertEquals(said("The player Carol is not online!"), birthdaycraft("Alice", "check Carol"));
    }

    @Test
    public void changeAnotherPlayer() throws Exception {
        start(true);
        server.console("join Bob");
        server.console("join Alice");
        assertEquals(said("You do not have permission."), birthdaycraft("Alice", "change Bob 2 29"));
        // Grants the one node without making Alice an operator.
        server.console("perm Alice birthdaycraft.change true");
        assertEquals(said("You have successfully changed Bob's birthday to: 2/29!"),
                birthdaycraft("Alice", "change Bob 2 29"));
        assertEquals(29, read("birthdays.yml", "Bob.day"));
        assertEquals(said("You did not specify enough arguments!", "Usage: /birthdaycraft change <player> <month> <day>"),
                birthdaycraft("Alice", "change Bob 2"));
        assertEquals(said("The player Carol could not be found!"), birthdaycraft("Alice", "change Carol 1 1"));
        assertEquals(said("You did not specify a valid number!"), birthdaycraft("Alice", "change Bob 1 x"));
    }

    @Test
    public void joinOnYourBirthday() throws Exception {
        start(true);
        assertEquals(said("You have not set a birthday!", "Usage: /birthdaycraft <month> <day>"),
                type("Alice", "join Alice"));
        birthdaycraft("Alice", TODAY);
        // Expected order: the item line, then the broadcast to everyone online, then the message
        // to Alice herself.
        assertEquals(asList("item 1 CAKE", P + "Alice has received 1 CAKE and $100 in honor of his/her birthday!",
                P + "HAPPY BIRTHDAY!!! You have received 1 CAKE and $100 for a birthday gift!"),
                type("Alice", "join Alice"));
        assertEquals(Material.CAKE, server.getPlayer("Alice").getInventory().getContents().get(0).getType());
        assertEquals(100, balance("Alice"), 0);
        assertEquals(REFUSED, type("Alice", "join Alice"));

        // Works before Bob joins because Server.player creates the offline player on first use.
        server.console("perm Bob birthdaycraft.reward false");
        assertEquals(said("You do not have permission to use BirthdayCraft!"), type("Bob", "join Bob"));
        birthdaycraft("Bob", TODAY);
        restartWith("economy-enabled: true", "economy-enabled: false");
        // Index 1 is the second message on that join, after the item line.
        assertEquals(P + "This server has chosen to disable economy rewards!", type("Bob", "join Bob").get(1));
        assertEquals(0, balance("Bob"), 0);
    }

    @Test
    public void cooldownCountsDownAndIsSaved() throws Exception {
        start(true);
        server.console("join Alice");
        birthdaycraft("Alice", TODAY);
        server.console("join Alice");
        // 1728000 ticks (86400 × 20) still leave Alice refused; one more tick below lets the
        // reward through.
        server.console("tick 1728000");
        assertEquals(REFUSED, type("Alice", "join Alice"));
        server.console("tick 1");
        assertEquals("item 1 CAKE", type("Alice", "join Alice").get(0));
        server.stop();
        // The fresh cooldown after the second reward, written out when the server stops.
        assertEquals(86400, read("cooldowns.yml", "cooldowns.Alice"));

        start(true);
        assertEquals(REFUSED, type("Alice", "join Alice"));
        // The restarted server counts down the value it loaded from cooldowns.yml, and what is
        // left is saved again on stop.
        server.console("tick 1728001");
        server.stop();
        start(true);
        assertEquals("item 1 CAKE", type("Alice", "join Alice").get(0));
    }

    @Test
    public void commandErrors() throws Exception {
        start(true);
        server.console("join Alice");
        // Six arguments are rejected with a message, and the player also gets a sound.
        assertEquals(asList(P + "Too many / little arguments! Use /birthdaycraft [month] [day]", "sound NOTE_BASS"),
                birthdaycraft("Alice", "1 2 3 4 5 6"));
        server.console("perm Alice birthdaycraft.use false");
        // With the use node denied, even a valid month and day are refused.
        assertEquals(said("You do not have permission."), birthdaycraft("Alice", "1 2"));
    }

    @Test
    public void updateCheck() throws Exception {
        start(true);
        assertTrue(server.getLog().contains(
                "[INFO] [BirthdayCraft] Auto updating set to \"false\" in config.yml! Did not check for an update!"));
        // With auto-update on, the Updater is built and only logs the project id and file name it
        // was given.
        restartWith("auto-update: false", "auto-update: true");
        assertTrue(server.getLog().contains(
                "[INFO] Updater stand-in: asked to check project 67225 for classes; no update server here, nothing downloaded."));
    }
}
