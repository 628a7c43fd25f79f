// Stand-in (stubs/) for Vault's economy API: only what the plug-in calls. Server.MemoryEconomy
// stands in for the economy plug-in behind it.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

    double getBalance(Player player);

    boolean withdrawPlayer(Player player, double amount);
}
