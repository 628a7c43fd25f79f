/*
 * Tests UpgradeManager's helpers without loading the plug-in: enchantment parsing per material,
 * mapping an upgrade type to a material, and finding the next or current upgrade by name. Upgrades
 * come from a fresh Configuration, and JUnit makes a new instance per test method, so the rename
 * in one test does not reach the others.
 */
package ush.yspar.upgrader.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import ush.yspar.upgrader.configuration.Configuration;
import ush.yspar.upgrader.configuration.Configuration.Upgrader.Upgrade;
import ush.yspar.upgrader.helper.MessageHelper;

class UpgradeManagerTest {

    private final UpgradeManager manager = new UpgradeManager();
    private final List<Upgrade> upgrades = new Configuration().upgrader.list;

    /**
     * Applies effects to a new item's meta, checks its unbreakable flag and returns the
     * enchantments applied; lore collects the added lines.
     */
    private Map<Enchantment, Integer> enchant(Material material, String effects, List<String> lore, boolean unbreakable) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        manager.parseAndApplyEnchants(effects, meta, item, lore);
        assertEquals(unbreakable, meta.isUnbreakable());
        return meta.getEnchants();
    }

    @Test
    void enchantmentsFollowTheEffectsAndTheMaterial() {
        List<String> lore = new ArrayList<>();
        // Upper-case SHARPNESS is accepted, protection is dropped on a sword and the unknown magic
        // is ignored; each applied enchantment adds one lore line, the first ending in its level.
        assertEquals(Map.of(Enchantment.DAMAGE_ALL, 3, Enchantment.DURABILITY, 2, Enchantment.FIRE_ASPECT, 1),
                enchant(Material.DIAMOND_SWORD, "SHARPNESS:3, protection:2, magic:1, unbreaking:2, fire:1", lore, true));
        assertEquals(3, lore.size());
        assertTrue(lore.get(0).endsWith(" 3"));

        // Without a space after the comma nothing is applied and the item stays breakable.
        assertEquals(Map.of(), enchant(Material.DIAMOND_SWORD, "sharpness:3,unbreaking:2", new ArrayList<>(), false));
        // An iron sword takes unbreaking but not sharpness.
        assertEquals(Map.of(Enchantment.DURABILITY, 1), enchant(Material.IRON_SWORD, "sharpness:1, unbreaking:1", new ArrayList<>(), true));
        // An elytra takes only protection; efficiency and riptide are dropped.
        assertEquals(Map.of(Enchantment.PROTECTION_ENVIRONMENTAL, 2), enchant(Material.ELYTRA, "protection:2, efficiency:2, riptide:1", new ArrayList<>(), true));
        assertEquals(Map.of(Enchantment.RIPTIDE, 3), enchant(Material.TRIDENT, "riptide:3, loot:1", new ArrayList<>(), true));
        // On a hoe, efficiency maps to DIG_SPEED and loot to LOOT_BONUS_BLOCKS, while fire is
        // dropped.
        assertEquals(Map.of(Enchantment.DIG_SPEED, 4, Enchantment.LOOT_BONUS_BLOCKS, 2), enchant(Material.NETHERITE_HOE, "efficiency:4, fire:1, loot:2", new ArrayList<>(), true));
    }

    @Test
    void materialsMapUpwardOnly() {
        // Materials only move up a tier: diamond to netherite and iron to diamond, never netherite
        // down to diamond; SPECIAL and the lower-case type leave the material as it is.
        assertEquals(Material.NETHERITE_SWORD, manager.mapUpgradeTypeToMaterial(Material.DIAMOND_SWORD, "NETHERITE"));
        assertEquals(Material.DIAMOND_HOE, manager.mapUpgradeTypeToMaterial(Material.IRON_HOE, "DIAMOND"));
        assertEquals(Material.NETHERITE_BOOTS, manager.mapUpgradeTypeToMaterial(Material.NETHERITE_BOOTS, "DIAMOND"));
        assertEquals(Material.ELYTRA, manager.mapUpgradeTypeToMaterial(Material.ELYTRA, "SPECIAL"));
        assertEquals(Material.DIAMOND_SWORD, manager.mapUpgradeTypeToMaterial(Material.DIAMOND_SWORD, "netherite"));

        // Related means the same item kind at the same or a higher tier.
        assertTrue(manager.isRelatedMaterial(Material.DIAMOND_SWORD, Material.NETHERITE_SWORD));
        assertTrue(manager.isRelatedMaterial(Material.DIAMOND_SWORD, Material.DIAMOND_SWORD));
        assertFalse(manager.isRelatedMaterial(Material.NETHERITE_SWORD, Material.DIAMOND_SWORD));
        assertFalse(manager.isRelatedMaterial(Material.DIAMOND_SWORD, Material.NETHERITE_HOE));
    }

    @Test
    void upgradesAreFoundByName() {
        // The next upgrade follows the named one in list order; after the last there is none.
        assertEquals(upgrades.get(1), manager.findNextUpgradeByName(upgrades.get(0).name, upgrades));
        assertNull(manager.findNextUpgradeByName(upgrades.get(upgrades.size() - 1).name, upgrades));

        Player player = new Player(new Server(), "Steve");
        // With no matching item in the inventory, the first upgrade's name comes back.
        assertEquals(upgrades.get(0).name, manager.findCurrentUpgradeNameByMaterial(player, Material.NETHERITE_SWORD, upgrades));
        ItemStack sword = new ItemStack(Material.NETHERITE_SWORD);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName(MessageHelper.colored(upgrades.get(2).name + " Miecz"));
        sword.setItemMeta(meta);
        player.getInventory().addItem(sword);
        // Only an item of the asked material is read, so asking for a diamond sword ignores the
        // netherite one.
        assertEquals(upgrades.get(2).name, manager.findCurrentUpgradeNameByMaterial(player, Material.NETHERITE_SWORD, upgrades));
        assertEquals(upgrades.get(0).name, manager.findCurrentUpgradeNameByMaterial(player, Material.DIAMOND_SWORD, upgrades));

        // Upgrade 2 is renamed so that upgrade 1's name is its prefix; the lookup must still
        // return upgrade 2's full name.
        upgrades.get(2).name = upgrades.get(1).name + " II";
        meta.setDisplayName(MessageHelper.colored(upgrades.get(2).name + " Miecz"));
        sword.setItemMeta(meta);
        player.getInventory().setItem(0, sword);
        assertEquals(upgrades.get(2).name, manager.findCurrentUpgradeNameByMaterial(player, Material.NETHERITE_SWORD, upgrades));
    }
}
