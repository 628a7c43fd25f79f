/*
 * Handles the upgrade command by opening the upgrade GUI for a player sender, through one
 * UpgradeHandler made from the UpgradeManager when this executor is created.
 */
package ush.yspar.upgrader.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ush.yspar.upgrader.handler.UpgradeHandler;
import ush.yspar.upgrader.manager.UpgradeManager;

public class UpgradeCommand implements CommandExecutor {

    private final UpgradeHandler upgradeHandler;

    public UpgradeCommand(UpgradeManager upgradeManager) {
        this.upgradeHandler = new UpgradeHandler(upgradeManager);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
        // Only a player has an inventory to open the GUI in.
        if (sender instanceof Player player) upgradeHandler.openUpgradeGUI(player);
        // Returning true keeps Bukkit from printing the command's usage text, also for senders
        // that are not players.
        return true;
    }
}
