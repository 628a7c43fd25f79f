/*
 * Drives the plug-in end to end: each test deletes the JSON files, starts a server that loads the
 * plug-in from the test classpath's plugin.yml, then sends chat commands and clicks as one player.
 * It checks titles, slot items, lore, balances and messages. Expected text comes from the loaded
 * Configuration and Messages through MessageHelper.colored, so assertions follow what the files
 * hold.
 */
package ush.yspar.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ush.yspar.upgrader.configuration.Configuration;
import ush.yspar.upgrader.configuration.Configuration.Upgrader.Upgrade;
import ush.yspar.upgrader.configuration.Messages;
import ush.yspar.upgrader.helper.MessageHelper;

/** Each job as a player does it, on the stand-in server with the plug-in as plugin.yml declares it. */
class UpgradePluginTest {

    /**
     * Relative to the working directory; a start writes these files, as the first test shows.
     */
    private static final Path CONFIG = Path.of("plugins", "sc-upgrader", "config.json");
    private static final Path MESSAGES = Path.of("plugins", "sc-upgrader", "messages.json");
    /**
     * Top-inventory slot for the sword: a left click there puts a DIAMOND_SWORD into the player's
     * slot 0.
     */
    private static final int SWORD_SLOT = 14;

    private Server server;
    private Player player;

    /**
     * With both files gone, every start loads defaults unless the test writes its own file first,
     * as the lore test does.
     */
    @BeforeEach
    void removeFiles() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(MESSAGES);
    }

    /**
     * Each call makes a new server with a new economy and a new player, so the balance starts at 0
     * and no view is open.
     */
    private void start() throws Exception {
        server = new Server();
        server.load(getClass().getClassLoader());
        player = new Player(server, "Steve");
    }

    private Inventory openGui() {
        return player.getOpenInventory().getTopInventory();
    }

    private static List<Upgrade> upgrades() {
        return Configuration.getInstance().upgrader.list;
    }

    /**
     * The cost goes through String.valueOf(double), so 1000 appears as 1000.0, matching the
     * plug-in's lore text.
     */
    private static String costLine(double cost) {
        return MessageHelper.colored(Messages.getInstance().lore.upgradeCost.replace("{COST}", String.valueOf(cost)));
    }

    @Test
    void enableWritesDefaultsAndKeepsAnEditedConfig() throws Exception {
        start();
        assertEquals(new Configuration().toString(), Files.readString(CONFIG));
        assertEquals(new Messages().toString(), Files.readString(MESSAGES));

        Configuration edited = new Configuration();
        edited.upgrader.list.get(0).cost = 123;
        edited.toFile(CONFIG.toFile());
        // A second start over the edited file must load cost 123 and leave the file as written,
        // not overwrite it with defaults.
        start();
        assertEquals(123, upgrades().get(0).cost);
        assertEquals(edited.toString(), Files.readString(CONFIG));
    }

    @Test
    void bothCommandNamesOpenTheUpgradeGui() throws Exception {
        start();
        for (String command : List.of("/ulepsz", "/upgrade")) {
            // Clearing the view first keeps the previous command's GUI from passing the title
            // check.
            player.closeInventory();
            player.chat(command);
            assertEquals(MessageHelper.colored(Messages.getInstance().message.guiTitle), player.getOpenInventory().getTitle());
            // While the player owns nothing, these eight slots all offer the basic upgrade: each
            // name begins with the coloured basic name and a space.
            for (int slot : new int[]{12, 21, 30, 39, 14, 23, 32, 41}) {
                ItemStack item = openGui().getItem(slot);
                assertTrue(item.getItemMeta().getDisplayName().startsWith(MessageHelper.colored(upgrades().get(0).name + " ")));
                assertTrue(item.getItemMeta().getLore().contains(costLine(upgrades().get(0).cost)));
            }
            assertEquals(Material.ELYTRA, openGui().getItem(23).getType());
        }
    }

    @Test
    void leftClickBuysTheBasicItem() throws Exception {
        start();
        Upgrade basic = upgrades().get(0);
        player.chat("/ulepsz");
        // With a balance of 0 the click is still cancelled, notEnoughMoney is the first message
        // sent and slot 0 stays empty.
        assertTrue(server.click(player, SWORD_SLOT, ClickType.LEFT));
        assertEquals(MessageHelper.colored(Messages.getInstance().message.notEnoughMoney), player.messages.get(0));
        assertNull(player.getInventory().getItem(0));

        // Depositing cost + 1 makes the withdrawal exact: 1000 + 1 with the default cost leaves a
        // balance of 1.
        server.economy.depositPlayer(player, basic.cost + 1);
        server.click(player, SWORD_SLOT, ClickType.LEFT);
        assertEquals(1, server.economy.getBalance(player));
        ItemStack sword = player.getInventory().getItem(0);
        assertEquals(Material.DIAMOND_SWORD, sword.getType());
        assertEquals(MessageHelper.colored(basic.name + " Miecz"), sword.getItemMeta().getDisplayName());
        assertFalse(sword.getItemMeta().getEnchants().isEmpty());
        assertTrue(sword.getItemMeta().isUnbreakable());
        assertTrue(player.messages.contains(MessageHelper.colored(Messages.getInstance().message.succesBuy.replace("{NEW}", basic.name + " Miecz"))));
        assertEquals(MessageHelper.colored(Messages.getInstance().message.guiTitle), player.getOpenInventory().getTitle());
    }

    @Test
    void leftClickUpgradesAnOwnedItemStepByStep() throws Exception {
        start();
        // The basic cost stays on the balance, enough to reach the upgrade but short of its cost.
        double basicCost = upgrades().get(0).cost;
        server.economy.depositPlayer(player, 2 * basicCost);
        player.chat("/ulepsz");
        server.click(player, SWORD_SLOT, ClickType.LEFT);
        Material material = Material.DIAMOND_SWORD;
        // Walks every upgrade after the basic one in list order; with the defaults these cost
        // 5000, 15000 and 40000.
        for (Upgrade next : upgrades().subList(1, upgrades().size())) {
            ItemStack before = player.getInventory().getItem(0);
            assertTrue(openGui().getItem(SWORD_SLOT).getItemMeta().getLore().contains(costLine(next.cost)));
            // The balance left, basicCost, is below next.cost, so this click withdraws nothing and
            // leaves the sword as it was.
            server.click(player, SWORD_SLOT, ClickType.LEFT);
            assertEquals(basicCost, server.economy.getBalance(player));
            assertEquals(before, player.getInventory().getItem(0));

            // Depositing exactly next.cost, e.g. 1000 + 5000 = 6000, lets the upgrade withdraw
            // 5000 and return the balance to basicCost.
            server.economy.depositPlayer(player, next.cost);
            server.click(player, SWORD_SLOT, ClickType.LEFT);
            assertEquals(basicCost, server.economy.getBalance(player));
            // The expected material is never reset, so once a NETHERITE tier is reached the later
            // tiers must stay netherite.
            if (next.upgradeType.equals("NETHERITE")) material = Material.NETHERITE_SWORD;
            ItemStack upgraded = player.getInventory().getItem(0);
            assertEquals(material, upgraded.getType());
            assertEquals(MessageHelper.colored(next.name + " Miecz"), upgraded.getItemMeta().getDisplayName());
        }
        // Past the last upgrade the slot shows a BARRIER, and a click there is cancelled without
        // charging or changing the sword.
        assertEquals(Material.BARRIER, openGui().getItem(SWORD_SLOT).getType());
        ItemStack last = player.getInventory().getItem(0);
        assertTrue(server.click(player, SWORD_SLOT, ClickType.LEFT));
        assertEquals(basicCost, server.economy.getBalance(player));
        assertEquals(last, player.getInventory().getItem(0));
    }

    @Test
    void rightClickListsTheUpgrades() throws Exception {
        start();
        player.chat("/ulepsz");
        assertTrue(server.click(player, SWORD_SLOT, ClickType.RIGHT));
        assertEquals(MessageHelper.colored(Messages.getInstance().message.listTitle), player.getOpenInventory().getTitle());
        String sharpness = MessageHelper.colored(Messages.getInstance().lore.sharpnessLore);
        // Upgrade i sits at slot 10 + i: the four defaults fill slots 10 to 13 and leave slot 14
        // empty.
        for (int i = 0; i < upgrades().size(); i++) {
            Upgrade upgrade = upgrades().get(i);
            ItemStack item = openGui().getItem(10 + i);
            assertEquals(MessageHelper.colored(upgrade.name + " Miecz"), item.getItemMeta().getDisplayName());
            List<String> lore = item.getItemMeta().getLore();
            // The price line uses the double's text form, so the default basic cost reads 1000.0$.
            assertEquals(MessageHelper.colored("&7Cena: &6" + upgrade.cost + "$"), lore.get(0));
            assertTrue(lore.get(1).startsWith(sharpness + " "));
        }
        assertNull(openGui().getItem(10 + upgrades().size()));
        assertEquals(MessageHelper.colored("&cWróć."), openGui().getItem(49).getItemMeta().getDisplayName());
    }

    @Test
    void backButtonReopensTheGuiAndOtherClicksAreCancelled() throws Exception {
        start();
        server.economy.depositPlayer(player, upgrades().get(0).cost);
        player.chat("/ulepsz");
        // 54 + 3 is a raw slot past a 54-slot top inventory, in the player's own inventory; that
        // click must be cancelled too.
        assertTrue(server.click(player, 54 + 3, ClickType.LEFT));
        server.click(player, SWORD_SLOT, ClickType.RIGHT);
        String listTitle = player.getOpenInventory().getTitle();
        assertTrue(server.click(player, 54 + 3, ClickType.LEFT));
        // Even with money for the basic item, clicking a list entry is cancelled, keeps the list
        // open and gives nothing.
        assertTrue(server.click(player, 10, ClickType.LEFT));
        assertEquals(listTitle, player.getOpenInventory().getTitle());
        assertNull(player.getInventory().getItem(0));

        assertTrue(server.click(player, 49, ClickType.LEFT));
        assertEquals(MessageHelper.colored(Messages.getInstance().message.guiTitle), player.getOpenInventory().getTitle());
    }

    @Test
    void upgradeConfigReloadsBothFiles() throws Exception {
        start();
        Configuration config = new Configuration();
        config.upgrader.list.get(0).cost = 77;
        // Both files are rewritten after the start, so only /upgradeconfig can bring the new title
        // and cost 77 into the plug-in.
        config.toFile(CONFIG.toFile());
        Messages messages = new Messages();
        messages.message.guiTitle = "&1Nowy tytuł";
        messages.toFile(MESSAGES.toFile());

        player.chat("/upgradeconfig");
        player.chat("/ulepsz");
        assertEquals(MessageHelper.colored("&1Nowy tytuł"), player.getOpenInventory().getTitle());
        assertTrue(openGui().getItem(12).getItemMeta().getLore().contains(costLine(77)));
    }

    @Test
    void editedEnchantmentLoreShowsAfterAStart() throws Exception {
        Messages messages = new Messages();
        messages.lore.sharpnessLore = "&cOstrość";
        // Written before start, so the first load already reads the edited lore.
        messages.toFile(MESSAGES.toFile());
        start();
        player.chat("/ulepsz");
        server.click(player, SWORD_SLOT, ClickType.RIGHT);
        assertTrue(openGui().getItem(10).getItemMeta().getLore().get(1).startsWith(MessageHelper.colored("&cOstrość ")));
    }
}
