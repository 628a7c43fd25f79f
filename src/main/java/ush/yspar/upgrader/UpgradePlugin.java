/*
 * Starts the plugin: it loads the JSON config and message files, builds one UpgradeManager, and
 * passes that same instance to the upgrade command and the event listener, so both work on shared
 * state.
 */
package ush.yspar.upgrader;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

import ush.yspar.upgrader.commands.UpgradeCommand;
import ush.yspar.upgrader.commands.UpgradeConfigCommand;
import ush.yspar.upgrader.configuration.Configuration;
import ush.yspar.upgrader.configuration.Messages;
import ush.yspar.upgrader.handler.UpgradeHandler;
import ush.yspar.upgrader.manager.EconomyManager;
import ush.yspar.upgrader.manager.UpgradeManager;

public final class UpgradePlugin extends JavaPlugin {

    private UpgradeManager upgradeManager;

    @Override
    public void onEnable() {
        // UpgradeManager reads the lore texts of Messages when it is built, so they are loaded
        // first.
        registerConfig();

        upgradeManager = new UpgradeManager();

        EconomyManager.setupEconomy();

        // Both command names must be declared in the plugin descriptor, or getCommand returns null
        // and enabling fails here.
        this.getCommand("ulepsz").setExecutor(new UpgradeCommand(upgradeManager));
        this.getCommand("upgradeconfig").setExecutor(new UpgradeConfigCommand());

        getServer().getPluginManager().registerEvents(new UpgradeHandler(upgradeManager), this);

        System.out.print("Plugin "+this.getName()+" success loading.");
    }

    public void registerConfig() {
        // Each file goes through create folder, read, then write back. The write-back creates the
        // file with defaults on the first run and adds any keys an older file lacks, since loading
        // keeps constructor defaults for absent keys.
        Configuration.init(new File("./plugins/"+this.getName()));
        Configuration.load("./plugins/"+this.getName()+"/config.json");
        Configuration.getInstance().toFile("./plugins/"+this.getName()+"/config.json");

        Messages.init(new File("./plugins/"+this.getName()));
        Messages.load("./plugins/"+this.getName()+"/messages.json");
        Messages.getInstance().toFile("./plugins/"+this.getName()+"/messages.json");
    }

}
