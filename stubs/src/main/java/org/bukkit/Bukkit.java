// Stand-in for the Bukkit API's static access to the server: the stand-in server that runs now.
package org.bukkit;

/**
 * Gives the plug-in the server it runs in.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    static void setServer(Server running) {
        server = running;
    }
}
