// Stand-in (stubs/) for the Minecraft server, the host's part and no more: it loads plug-ins by
// their plugin.yml, registers their commands, lets one player join and takes that player's
// commands and clicks from standard input. No world, network or entities.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import net.milkbowl.vault.economy.Economy;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    public final MemoryEconomy economy = new MemoryEconomy();

    public Server() {
        Bukkit.setServer(this);
        servicesManager.register(Economy.class, economy);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    /** A command by its name or one of its aliases, or null. */
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Reads plugin.yml through the loader, creates the main class, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
        var declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, spec) -> {
            PluginCommand command = new PluginCommand(name);
            commands.put(name, command);
            if (spec != null && spec.get("aliases") instanceof List<?> aliases) {
                aliases.forEach(alias -> commands.put(alias.toString(), command));
            }
        });
        plugin.onEnable();
        System.out.println();
    }

    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) sender.sendMessage("Unknown command: /" + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player clicks a raw slot of the open view; returns whether the event was cancelled. */
    public boolean click(Player player, int rawSlot, ClickType click) {
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot, click);
        pluginManager.callEvent(event);
        return event.isCancelled();
    }

    public static void print(String text) {
        System.out.println(net.md_5.bungee.api.ChatColor.stripColor(text));
    }

    /** Arguments: the plug-in jars. Then one line at a time from standard input, see the README. */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        for (String jar : args) {
            server.load(new URLClassLoader(new URL[]{new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
        }
        Player player = new Player(server, "Steve");
        print(player.getName() + " joined the game.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            try {
                switch (words[0]) {
                    case "click" -> print("cancelled: " + server.click(player, Integer.parseInt(words[1]),
                            words.length > 2 && words[2].equals("right") ? ClickType.RIGHT : ClickType.LEFT));
                    case "money" -> {
                        if (words.length > 1) server.economy.depositPlayer(player, Double.parseDouble(words[1]));
                        print("balance: " + server.economy.getBalance(player));
                    }
                    case "inventory" -> print(player.getInventory().toString());
                    default -> {
                        if (words[0].startsWith("/")) player.chat(line.trim());
                        else print("Type /<command> [args], click <raw slot> [left|right], money [amount] or inventory.");
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Stands in for an economy plug-in behind Vault: balances in memory, 0 at the start. */
    public static class MemoryEconomy implements Economy {

        private final Map<String, Double> balances = new HashMap<>();

        @Override
        public double getBalance(Player player) {
            return balances.getOrDefault(player.getName(), 0.0);
        }

        /** Refuses, and changes nothing, when the balance is short. */
        @Override
        public boolean withdrawPlayer(Player player, double amount) {
            if (getBalance(player) < amount) return false;
            balances.put(player.getName(), getBalance(player) - amount);
            return true;
        }

        public void depositPlayer(Player player, double amount) {
            balances.merge(player.getName(), amount, Double::sum);
        }
    }
}
