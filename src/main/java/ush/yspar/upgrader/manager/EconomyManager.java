/*
 * Reads and withdraws player balances through Vault's Economy service, which setupEconomy looks up
 * and keeps in a static field shared by every caller.
 */
package ush.yspar.upgrader.manager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

import net.milkbowl.vault.economy.Economy;

/**
 * Money goes through Vault, which hands out the economy plug-in's implementation as a service.
 */
public class EconomyManager {

    private static Economy economy;

    /**
     * Must run before getMoney or removeMoney; with no registered provider the field stays null.
     */
    public static void setupEconomy() {
        RegisteredServiceProvider<Economy> provider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (provider != null) economy = provider.getProvider();
    }

    public static double getMoney(Player player) {
        return economy.getBalance(player);
    }

    public static void removeMoney(Player player, double amount) {
        economy.withdrawPlayer(player, amount);
    }
}
