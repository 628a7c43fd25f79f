// Stand-in (stubs/) for the Bukkit API: only what the plug-in calls, not the real server.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {

    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }
}
