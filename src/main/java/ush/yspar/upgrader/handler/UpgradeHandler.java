/*
 * Runs two chest menus for buying and upgrading gear tiers, and reacts to clicks in them.
 * openUpgradeGUI fills a 54-slot menu with eight base items, and each icon shows the next tier.
 * That tier is worked out by matching colored display names in the player's inventory against the
 * tiers in Configuration order, where index 0 is the base tier. onInventoryClick tells the two
 * menus apart only by their colored titles and cancels every click. A left click buys the base
 * item or upgrades the held one, and a right click opens the tier list, whose sunflower button
 * sends /upgrade as chat. upgradeManager is the only field; messages and tiers are read from their
 * singletons on every call.
 */
package ush.yspar.upgrader.handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ush.yspar.upgrader.builder.ItemBuilder;
import ush.yspar.upgrader.configuration.Configuration;
import ush.yspar.upgrader.configuration.Messages;
import ush.yspar.upgrader.helper.MessageHelper;
import ush.yspar.upgrader.manager.EconomyManager;
import ush.yspar.upgrader.manager.UpgradeManager;

public class UpgradeHandler implements Listener {
    /**
     * Supplies suffixes, tier lookups, material mapping and enchant parsing for every method
     * below.
     */
    private final UpgradeManager upgradeManager;

    public UpgradeHandler(UpgradeManager upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        ItemStack clickedItem = event.getCurrentItem();
        String eventTitle = event.getView().getTitle();
        // Titles are rebuilt on each click and compared exactly, so openUpgradeGUI and
        // openUpgradeOptions must create their menus with these same colored strings or clicks are
        // not routed.
        String backTitle = MessageHelper.colored(Messages.getInstance().message.listTitle);
        String upgradeTitle = MessageHelper.colored(Messages.getInstance().message.guiTitle);

        if (eventTitle.equals(backTitle)) {
            // Clicks in the player's own bottom inventory are cancelled and not handled, so
            // nothing can be moved while a menu is open. A null clicked inventory falls through,
            // and the handler cancels it anyway.
            if (event.getClickedInventory() != null && !event.getClickedInventory().equals(event.getView().getTopInventory())) {
                event.setCancelled(true);
                return;
            }
            handleBackButtonClick(event, player, clickedItem);
        } else if (eventTitle.equals(upgradeTitle)) {
            if (event.getClickedInventory() != null && !event.getClickedInventory().equals(event.getView().getTopInventory())) {
                event.setCancelled(true);
                return;
            }
            handleUpgradeGUIInteraction(event, player, clickedItem);
        }
    }

    private void handleBackButtonClick(InventoryClickEvent event, Player player, ItemStack clickedItem) {
        // Cancelled before any check, so even clicks on empty slots of the tier list never move
        // items.
        event.setCancelled(true);
        if (clickedItem == null || !clickedItem.hasItemMeta()) {
            return;
        }
        // Matched ignoring case against the colored name given to the sunflower at slot 49 in
        // openUpgradeOptions. Tier icons in this list fail the match, so clicking them does
        // nothing.
        if (clickedItem.getItemMeta().getDisplayName().equalsIgnoreCase(MessageHelper.colored("&cWróć."))) {
            player.closeInventory();
            player.chat("/upgrade");
        }
    }

    private void handleUpgradeGUIInteraction(InventoryClickEvent event, Player player, ItemStack clickedItem) {
        event.setCancelled(true);

        // A barrier marks a fully upgraded slot (set in createInventoryItem), so maxed pieces
        // ignore clicks.
        if (clickedItem == null || clickedItem.getType() == Material.BARRIER) {
            return;
        }

        // Shift clicks count as right or left here. Other click kinds, such as middle clicks, fall
        // through both branches and are only cancelled.
        if (event.getClick().isRightClick()) {
            openUpgradeOptions(player, clickedItem.getType());
        } else if (event.getClick().isLeftClick()) {
            purchaseBaseItem(player, clickedItem.getType());
        }
    }

    private void purchaseBaseItem(Player player, Material material) {
        // The first configured tier is the purchase tier; an empty tier list makes get(0) throw
        // IndexOutOfBoundsException.
        Configuration.Upgrader.Upgrade baseUpgrade = Configuration.getInstance().upgrader.list.get(0);
        String itemType = this.upgradeManager.getItemTypeSuffix(material);
        String currentUpgradeName = this.upgradeManager.findCurrentUpgradeNameByMaterial(player, material, Configuration.getInstance().upgrader.list);
        double cost = baseUpgrade.cost;
        // The gate uses the base cost even when an upgrade follows; handleExistingItemUpgrade
        // checks the money again against the next tier's cost.
        if (EconomyManager.getMoney(player) >= cost) {
            // Routes by exact colored display name: with a tier named "&aT1" and a suffix "X",
            // only an item named colored "&aT1 X" sends the click to the upgrade path.
            if (playerHasItem(player, MessageHelper.colored(currentUpgradeName + " " + itemType))) {
                this.handleExistingItemUpgrade(player, material, currentUpgradeName, itemType);
            } else {
                this.handleNewItemPurchase(player, material, baseUpgrade, itemType);
                // The base cost is charged only here, after the item is added. The upgrade path
                // charges inside handleExistingItemUpgrade.
                EconomyManager.removeMoney(player, cost);
            }
            // Closing and reissuing /upgrade happens after a purchase, an upgrade, a failed
            // upgrade and the max-tier message alike, so the menu is rebuilt from the new
            // inventory.
            player.closeInventory();
            player.chat("/upgrade");
        } else {
            player.sendMessage(MessageHelper.colored(Messages.getInstance().message.notEnoughMoney));
        }
    }

    private void handleExistingItemUpgrade(Player player, Material material, String currentUpgradeName, String itemType) {
        // A null result is reported as the maximum tier.
        Configuration.Upgrader.Upgrade nextUpgrade = this.upgradeManager.findNextUpgradeByName(currentUpgradeName, Configuration.getInstance().upgrader.list);
        if (nextUpgrade != null) {
            if (EconomyManager.getMoney(player) >= nextUpgrade.cost) {
                // Money is taken only when applyUpgrade actually replaced a stack, so a missing
                // item costs nothing.
                if (this.applyUpgrade(player, material, nextUpgrade, itemType)) {
                    EconomyManager.removeMoney(player, nextUpgrade.cost);
                }
            } else {
                player.sendMessage(MessageHelper.colored(Messages.getInstance().message.notEnoughMoney));
            }
        } else {
            player.sendMessage(MessageHelper.colored(Messages.getInstance().message.maxUpgrade));
        }
    }

    private void handleNewItemPurchase(Player player, Material material, Configuration.Upgrader.Upgrade baseUpgrade, String itemType) {
        // A single fresh stack; everything on it comes from the base tier.
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            meta.setDisplayName(MessageHelper.colored(baseUpgrade.name + " " + itemType));

            List<String> lore = new ArrayList<>();
            this.upgradeManager.parseAndApplyEnchants(baseUpgrade.effects, meta, item, lore);
            meta.setLore(lore);
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            item.setItemMeta(meta);
        }
        // The success message is sent right after addItem, whatever addItem returns.
        player.getInventory().addItem(item);
        player.sendMessage(MessageHelper.colored(Messages.getInstance().message.succesBuy.replace("{NEW}", baseUpgrade.name + " " + itemType)));
    }

    private boolean applyUpgrade(Player player, Material currentMaterial, Configuration.Upgrader.Upgrade upgrade, String itemType) {
        // The target material can differ from the current one; for example, an upgradeType that
        // the manager maps to netherite turns the diamond piece into its netherite form.
        Material newMaterial = this.upgradeManager.mapUpgradeTypeToMaterial(currentMaterial, upgrade.upgradeType);
        ItemStack[] contents = player.getInventory().getContents();
        // Only the first matching slot is replaced, by index, so the upgraded item keeps its
        // place. The new stack is built from scratch, so nothing on the old stack carries over
        // beyond what the new tier's effects add.
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (isValidItemForUpgrade(item, currentMaterial, itemType)) {
                ItemStack upgradedItem = createUpgradedItem(newMaterial, upgrade, itemType);
                player.getInventory().setItem(i, upgradedItem);
                player.sendMessage(MessageHelper.colored(Messages.getInstance().message.succesUpgrade.replace("{NEW}", upgrade.name + " " + this.upgradeManager.getItemTypeSuffix(newMaterial))));
                // Pushes the slot change to the client at once.
                player.updateInventory();
                return true;
            }
        }
        player.sendMessage(MessageHelper.colored("&cNie udało się znaleźć przedmiotu do ulepszenia."));
        return false;
    }

    private boolean isValidItemForUpgrade(ItemStack item, Material currentMaterial, String itemType) {
        if (item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            String displayName = item.getItemMeta().getDisplayName();
            // Substring match on the suffix, not an exact name. The material must equal the
            // current one or be related to it per the manager, so a diamond icon can still match a
            // netherite piece the manager counts as related.
            return displayName.contains(itemType) && (item.getType() == currentMaterial || this.upgradeManager.isRelatedMaterial(item.getType(), currentMaterial));
        }
        return false;
    }

    private ItemStack createUpgradedItem(Material newMaterial, Configuration.Upgrader.Upgrade upgrade, String itemType) {
        ItemStack upgradedItem = new ItemStack(newMaterial);
        ItemMeta upgradedMeta = upgradedItem.getItemMeta();

        if (upgradedMeta != null) {
            // The suffix is taken from the new material because the upgrade may have changed it.
            upgradedMeta.setDisplayName(MessageHelper.colored(upgrade.name + " " + this.upgradeManager.getItemTypeSuffix(newMaterial)));

            List<String> lore = new ArrayList<>();
            this.upgradeManager.parseAndApplyEnchants(upgrade.effects, upgradedMeta, upgradedItem, lore);
            upgradedMeta.setLore(lore);
            upgradedMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            upgradedItem.setItemMeta(upgradedMeta);
        }
        return upgradedItem;
    }

    private void openUpgradeOptions(Player player, Material currentMaterial) {
        // Uses listTitle, so onInventoryClick sends every click here to handleBackButtonClick;
        // tier icons in this list are view-only.
        Inventory inv = Bukkit.createInventory(null, 54, MessageHelper.colored(Messages.getInstance().message.listTitle));
        ItemStack back = new ItemBuilder(Material.SUNFLOWER).setName("&cWróć.").build();
        inv.setItem(49, back);

        List<Configuration.Upgrader.Upgrade> upgrades = Configuration.getInstance().upgrader.list;
        // 32 slots, covering columns 1–8 of rows 1–4. Slot 49 stays free for the back button, and
        // tiers beyond the 32nd are not shown.
        int[] availableSlots = new int[]{10, 11, 12, 13, 14, 15, 16, 17, 19, 20, 21, 22, 23, 24, 25, 26, 28, 29, 30, 31, 32, 33, 34, 35, 37, 38, 39, 40, 41, 42, 43, 44};

        // Tier i goes to the i-th slot, so slot order follows configuration order.
        for (int i = 0; i < upgrades.size() && i < availableSlots.length; i++) {
            Configuration.Upgrader.Upgrade upgrade = upgrades.get(i);
            Material displayMaterial = this.upgradeManager.mapUpgradeTypeToMaterial(currentMaterial, upgrade.upgradeType);

            ItemStack item = createUpgradeOptionItem(displayMaterial, upgrade);
            inv.setItem(availableSlots[i], item);
        }
        player.openInventory(inv);
    }

    private ItemStack createUpgradeOptionItem(Material displayMaterial, Configuration.Upgrader.Upgrade upgrade) {
        ItemStack item = new ItemStack(displayMaterial, 1);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            String itemType = this.upgradeManager.getItemTypeSuffix(displayMaterial);
            meta.setDisplayName(MessageHelper.colored(upgrade.name + " " + itemType));
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

            List<String> lore = new ArrayList<>();
            // The price line comes first; parseAndApplyEnchants appends the effect lines after it.
            lore.add(MessageHelper.colored("&7Cena: &6" + upgrade.cost + "$"));
            this.upgradeManager.parseAndApplyEnchants(upgrade.effects, meta, item, lore);
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Public entry point that builds and opens the main purchase menu, whose title routes clicks
     * to handleUpgradeGUIInteraction.
     */
    public void openUpgradeGUI(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, MessageHelper.colored(Messages.getInstance().message.guiTitle));
        this.initializeItems(inv, player);
        player.openInventory(inv);
    }

    private void initializeItems(Inventory inv, Player player) {
        List<Configuration.Upgrader.Upgrade> upgrades = Configuration.getInstance().upgrader.list;
        // Paired by index with slots: the armor pieces fill column 3 (12, 21, 30, 39) top to
        // bottom, and the sword, elytra, pickaxe and hoe fill column 5 (14, 23, 32, 41).
        Material[] baseMaterials = new Material[]{Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS, Material.DIAMOND_SWORD, Material.ELYTRA, Material.DIAMOND_PICKAXE, Material.DIAMOND_HOE};
        int[] slots = new int[]{12, 21, 30, 39, 14, 23, 32, 41};

        // If the two arrays are ever edited to different lengths, the menu opens empty instead of
        // throwing ArrayIndexOutOfBoundsException.
        if (baseMaterials.length != slots.length) {
            return;
        }

        for (int i = 0; i < baseMaterials.length; i++) {
            this.initializeItemForSlot(inv, player, upgrades, baseMaterials[i], slots[i]);
        }
    }

    private void initializeItemForSlot(Inventory inv, Player player, List<Configuration.Upgrader.Upgrade> upgrades, Material baseMaterial, int slot) {
        String itemTypeSuffix = this.upgradeManager.getItemTypeSuffix(baseMaterial);
        Configuration.Upgrader.Upgrade currentUpgrade = this.findCurrentUpgrade(player, baseMaterial, upgrades);
        // With no current tier, the first tier is offered. Otherwise the manager's next tier is
        // used, which may be null; createInventoryItem handles that case.
        Configuration.Upgrader.Upgrade nextUpgrade = currentUpgrade != null ? this.upgradeManager.findNextUpgradeByName(currentUpgrade.name, upgrades) : upgrades.get(0);
        Configuration.Upgrader.Upgrade lastUpgrade = this.upgradeManager.findLastUpgrade(upgrades);
        // The icon switches to netherite if the player holds any netherite version of the piece,
        // found by type alone.
        Material displayMaterial = this.mapToCurrentMaterial(player, baseMaterial);
        ItemStack item = this.createInventoryItem(displayMaterial, upgrades, player, currentUpgrade, nextUpgrade, lastUpgrade, itemTypeSuffix);
        inv.setItem(slot, item);
    }

    private Configuration.Upgrader.Upgrade findCurrentUpgrade(Player player, Material baseMaterial, List<Configuration.Upgrader.Upgrade> upgrades) {
        for (Configuration.Upgrader.Upgrade upgrade : upgrades) {
            // Only the literal "NETHERITE" upgradeType switches the material used to build the
            // expected name. Tiers are tried in list order, so if two tiers of one piece are held,
            // the earlier one is returned.
            Material material = upgrade.upgradeType.equals("NETHERITE") ? this.mapDiamondToNetherite(baseMaterial) : baseMaterial;
            if (playerHasItem(player, MessageHelper.colored(upgrade.name + " " + this.upgradeManager.getItemTypeSuffix(material)))) {
                return upgrade;
            }
        }
        return null;
    }

    private Material mapToCurrentMaterial(Player player, Material baseMaterial) {
        // The diamond form is checked first. For a material with no netherite mapping, such as
        // ELYTRA, both entries are the same.
        Material[] possibleMaterials = new Material[]{baseMaterial, this.mapDiamondToNetherite(baseMaterial)};
        for (Material material : possibleMaterials) {
            if (playerHasItem(player, material)) {
                return material;
            }
        }
        return baseMaterial;
    }

    private ItemStack createInventoryItem(Material displayMaterial, List<Configuration.Upgrader.Upgrade> upgrades, Player player, Configuration.Upgrader.Upgrade currentUpgrade, Configuration.Upgrader.Upgrade nextUpgrade, Configuration.Upgrader.Upgrade lastUpgrade, String itemTypeSuffix) {
        ItemStack item = new ItemStack(displayMaterial);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            if (currentUpgrade != null) {
                String fullItemName = MessageHelper.colored(currentUpgrade.name + " " + itemTypeSuffix);
                // This check uses the suffix from the base material. For NETHERITE tiers,
                // findCurrentUpgrade used the netherite material's suffix, so the names agree only
                // when getItemTypeSuffix gives both materials the same suffix.
                if (playerHasItem(player, fullItemName)) {
                    if (currentUpgrade.equals(lastUpgrade)) {
                        // The type changes to BARRIER, and the meta built so far is applied to it
                        // at setItemMeta below. That barrier is what makes
                        // handleUpgradeGUIInteraction ignore the slot.
                        item.setType(Material.BARRIER);
                        meta.setDisplayName(MessageHelper.colored(Messages.getInstance().lore.maxUpgrade));
                        meta.setLore(Arrays.asList(MessageHelper.colored(Messages.getInstance().lore.maxUpgrade)));
                    } else if (nextUpgrade != null) {
                        this.setupNextUpgradeMeta(meta, nextUpgrade, currentUpgrade.name, lastUpgrade.name, displayMaterial, itemTypeSuffix, item);
                    }
                } else {
                    this.setupNewItemMeta(meta, upgrades.get(0), itemTypeSuffix);
                }
            } else {
                this.setupNewItemMeta(meta, upgrades.get(0), itemTypeSuffix);
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Maps each diamond piece to its netherite counterpart. Anything else, including ELYTRA, is
     * returned unchanged.
     */
    private Material mapDiamondToNetherite(Material material) {
        return switch (material) {
            case DIAMOND_HELMET -> Material.NETHERITE_HELMET;
            case DIAMOND_CHESTPLATE -> Material.NETHERITE_CHESTPLATE;
            case DIAMOND_LEGGINGS -> Material.NETHERITE_LEGGINGS;
            case DIAMOND_BOOTS -> Material.NETHERITE_BOOTS;
            case DIAMOND_SWORD -> Material.NETHERITE_SWORD;
            case DIAMOND_PICKAXE -> Material.NETHERITE_PICKAXE;
            case DIAMOND_HOE -> Material.NETHERITE_HOE;
            default -> material;
        };
    }

    /**
     * Matches by type only, ignoring names and amounts; the String overload below matches by exact
     * display name instead.
     */
    private boolean playerHasItem(Player player, Material material) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == material) {
                return true;
            }
        }
        return false;
    }

    private void setupNextUpgradeMeta(ItemMeta meta, Configuration.Upgrader.Upgrade nextUpgrade, String currentUpgradeName, String lastUpgradeName, Material displayMaterial, String itemTypeSuffix, ItemStack item) {
        // The name uses the display material's suffix, which may be netherite, whereas the lore
        // placeholders use the tier names alone.
        meta.setDisplayName(MessageHelper.colored(nextUpgrade.name + " " + this.upgradeManager.getItemTypeSuffix(displayMaterial)));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

        List<String> lore = new ArrayList<>();
        lore.add(MessageHelper.colored(Messages.getInstance().lore.emptyLine));
        // Both placeholders in nowUpgrade are replaced; for example, tiers "A" to "B" give "… A …
        // B …" wherever {NOW} and {NEXT} appear.
        lore.add(MessageHelper.colored(Messages.getInstance().lore.nowUpgrade.replace("{NOW}", currentUpgradeName).replace("{NEXT}", nextUpgrade.name)));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.maxUpgradeItem.replace("{MAX}", lastUpgradeName)));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.emptyLine));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.upgradeCost.replace("{COST}", String.valueOf(nextUpgrade.cost))));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.emptyLine));
        // Heading for the enchant lines that parseAndApplyEnchants appends next. That method also
        // receives meta and item, not only lore.
        lore.add(MessageHelper.colored("&8» &7Zaklęcia:"));

        this.upgradeManager.parseAndApplyEnchants(nextUpgrade.effects, meta, item, lore);
        lore.add(MessageHelper.colored(Messages.getInstance().lore.emptyLine));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.clickToBuy));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.clickToList));
        meta.setLore(lore);
    }

    /**
     * Used when the player holds no named tier item of this piece, so the icon offers the base
     * tier at its base price.
     */
    private void setupNewItemMeta(ItemMeta meta, Configuration.Upgrader.Upgrade upgrade, String itemTypeSuffix) {
        meta.setDisplayName(MessageHelper.colored(upgrade.name + " " + itemTypeSuffix));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

        List<String> lore = new ArrayList<>();
        lore.add(MessageHelper.colored(Messages.getInstance().lore.emptyLine));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.noUpgradeItem));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.buyBasicItemFirst));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.emptyLine));

        lore.add(MessageHelper.colored(Messages.getInstance().lore.upgradeCost.replace("{COST}", String.valueOf(upgrade.cost))));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.emptyLine));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.clickToBuy));
        lore.add(MessageHelper.colored(Messages.getInstance().lore.clickToList));
        meta.setLore(lore);
    }

    /**
     * An exact, case-sensitive comparison that includes color codes, stricter than the substring
     * test in isValidItemForUpgrade and the case-insensitive test for the back button.
     */
    private boolean playerHasItem(Player player, String itemName) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(itemName)) {
                return true;
            }
        }
        return false;
    }
}
