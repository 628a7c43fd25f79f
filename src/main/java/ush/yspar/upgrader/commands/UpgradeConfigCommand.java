/*
 * Reloads config.json and messages.json when the command runs, repeating the startup steps of
 * folder creation, read and write-back, and tells the sender in chat whether it worked.
 */
package ush.yspar.upgrader.commands;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import ush.yspar.upgrader.configuration.Configuration;
import ush.yspar.upgrader.configuration.Messages;
import ush.yspar.upgrader.helper.MessageHelper;

public class UpgradeConfigCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {

        try {

            // The folder name is fixed here, while startup builds it from the plugin name; both
            // reach the same files only when the plugin is named sc-upgrader.
            final String pluginPath = "./plugins/sc-upgrader";

            Configuration.init(new File(pluginPath));
            Configuration.load(pluginPath+"/config.json");
            Configuration.getInstance().toFile(pluginPath+"/config.json");

            Messages.init(new File(pluginPath));
            Messages.load(pluginPath+"/messages.json");
            Messages.getInstance().toFile(pluginPath+"/messages.json");

            sender.sendMessage(MessageHelper.colored("&aPomyslnie przeladowano config."));

        } catch (Exception e) {
            e.printStackTrace();
            sender.sendMessage(MessageHelper.colored("&cNie udalo sie przeladowac configu."));
        }

        return true;
    }
}
