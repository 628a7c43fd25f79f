// Stand-in (stubs/) for the Bukkit API: only what the plug-in calls, not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private InventoryView openInventory;
    /** Every message the player was sent, in order. */
    public final List<String> messages = new ArrayList<>();

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Server.print(message);
    }

    /** A line starting with / is run as a command, as a server does. */
    public void chat(String message) {
        if (message.startsWith("/")) server.dispatch(this, message.substring(1));
        else Server.print("<" + name + "> " + message);
    }

    public InventoryView openInventory(Inventory inventory) {
        Server.print(inventory.toString());
        return openInventory = new InventoryView(this, inventory);
    }

    /** The open view, or null when none is open. */
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    public void updateInventory() {
    }
}
