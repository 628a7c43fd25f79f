package ush.yspar.upgrader.manager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ush.yspar.upgrader.configuration.Configuration;
import ush.yspar.upgrader.configuration.Messages;
import ush.yspar.upgrader.helper.MessageHelper;

public class UpgradeManager {

    private final Map<String, Enchantment> enchantmentMap;
    private final Map<Enchantment, String> enchantLoreMap;

    public UpgradeManager() {
        this.enchantmentMap = initializeEnchantmentMappings();
        this.enchantLoreMap = initializeEnchantmentLoreMappings();
    }

    private Map<String, Enchantment> initializeEnchantmentMappings() {
        Map<String, Enchantment> map = new HashMap<>();
        map.put("protection", Enchantment.PROTECTION_ENVIRONMENTAL);
        map.put("fire", Enchantment.FIRE_ASPECT);
        map.put("sharpness", Enchantment.DAMAGE_ALL);
        map.put("loot", Enchantment.LOOT_BONUS_BLOCKS);
        map.put("efficiency", Enchantment.DIG_SPEED);
        map.put("unbreaking", Enchantment.DURABILITY);
        map.put("riptide", Enchantment.RIPTIDE);
        return Collections.unmodifiableMap(map);
    }

    private Map<Enchantment, String> initializeEnchantmentLoreMappings() {
        Map<Enchantment, String> map = new HashMap<>();
        // Lore texts are read once, when the manager is built, so Messages must be loaded before
        // this and later changes to it are not seen.
        final var lore = Messages.getInstance().lore;

        map.put(Enchantment.PROTECTION_ENVIRONMENTAL, MessageHelper.colored(lore.protectionLore));
        map.put(Enchantment.FIRE_ASPECT, MessageHelper.colored(lore.fireaspectLore));
        map.put(Enchantment.DAMAGE_ALL, MessageHelper.colored(lore.sharpnessLore));
        map.put(Enchantment.LOOT_BONUS_BLOCKS, MessageHelper.colored(lore.fortuneLore));
        map.put(Enchantment.DIG_SPEED, MessageHelper.colored(lore.efficiencyLore));
        map.put(Enchantment.DURABILITY, MessageHelper.colored(lore.unbreakingLore));
        map.put(Enchantment.RIPTIDE, MessageHelper.colored(lore.riptideLore));
        return Collections.unmodifiableMap(map);
    }
    /**
     * Maps the current material to the corresponding upgrade material based on the upgrade type.
     *
     * @param currentMaterial The current material of the item.
     * @param upgradeType The type of upgrade (e.g., "DIAMOND", "NETHERITE", "SPECIAL").
     * @return The upgraded material.
     */
    public Material mapUpgradeTypeToMaterial(Material currentMaterial, String upgradeType) {
        // Upgrade types are matched case-sensitively. A null upgradeType throws instead of
        // reaching the default.
        return switch (upgradeType) {
            case "DIAMOND" -> switch (currentMaterial) {
                case IRON_HELMET -> Material.DIAMOND_HELMET;
                case IRON_CHESTPLATE -> Material.DIAMOND_CHESTPLATE;
                case IRON_LEGGINGS -> Material.DIAMOND_LEGGINGS;
                case IRON_BOOTS -> Material.DIAMOND_BOOTS;
                case IRON_SWORD -> Material.DIAMOND_SWORD;
                case IRON_PICKAXE -> Material.DIAMOND_PICKAXE;
                case IRON_HOE -> Material.DIAMOND_HOE;
                default -> currentMaterial; // No change for unsupported materials
            };

            case "NETHERITE" -> switch (currentMaterial) {
                case DIAMOND_HELMET -> Material.NETHERITE_HELMET;
                case DIAMOND_CHESTPLATE -> Material.NETHERITE_CHESTPLATE;
                case DIAMOND_LEGGINGS -> Material.NETHERITE_LEGGINGS;
                case DIAMOND_BOOTS -> Material.NETHERITE_BOOTS;
                case DIAMOND_SWORD -> Material.NETHERITE_SWORD;
                case DIAMOND_PICKAXE -> Material.NETHERITE_PICKAXE;
                case DIAMOND_HOE -> Material.NETHERITE_HOE;
                default -> currentMaterial; // No change for unsupported materials
            };

            // SPECIAL keeps the current material.
            case "SPECIAL" -> currentMaterial;
            default -> currentMaterial; // Fallback to current material for unknown upgrade types
        };
    }

    /**
     * Checks if two materials are related by their upgrade type (e.g., IRON to DIAMOND or NETHERITE).
     *
     * @param itemType The type of the item being checked.
     * @param targetMaterial The target material for the upgrade.
     * @return True if the materials are related, false otherwise.
     */
    public boolean isRelatedMaterial(Material itemType, Material targetMaterial) {
        // itemType is the lower tier and targetMaterial the higher, e.g. DIAMOND_SWORD to
        // NETHERITE_SWORD is true but the reverse is false. Equal materials are always related,
        // because at least one of the two mappings leaves any material unchanged.
        return mapUpgradeTypeToMaterial(itemType, "NETHERITE") == targetMaterial ||
                mapUpgradeTypeToMaterial(itemType, "DIAMOND") == targetMaterial;
    }

    /**
     * Returns a user-friendly name for the item type based on its material.
     *
     * @param material The Material of the item.
     * @return A human-readable name for the item type (e.g., "Hełm", "Klata", "Miecz").
     */
    public String getItemTypeSuffix(Material material) {
        return switch (material) {
            case IRON_HELMET, DIAMOND_HELMET, NETHERITE_HELMET -> "He\u0142m";
            case IRON_CHESTPLATE, DIAMOND_CHESTPLATE, NETHERITE_CHESTPLATE -> "Klata";
            case IRON_LEGGINGS, DIAMOND_LEGGINGS, NETHERITE_LEGGINGS -> "Spodnie";
            case IRON_BOOTS, DIAMOND_BOOTS, NETHERITE_BOOTS -> "Buty";
            case IRON_SWORD, DIAMOND_SWORD, NETHERITE_SWORD -> "Miecz";
            case IRON_PICKAXE, DIAMOND_PICKAXE, NETHERITE_PICKAXE -> "Kilof";
            case IRON_HOE, DIAMOND_HOE, NETHERITE_HOE -> "Motyka";
            case ELYTRA -> "Elytra";
            case TRIDENT -> "Trident";
            default -> "Blad"; // Fallback for unsupported item types
        };
    }

    /**
     * Parses and applies enchantments to an item, adding relevant lore details.
     *
     * @param effects The effects string (e.g., "protection:3, sharpness:5").
     * @param meta    The item's metadata to modify.
     * @param item    The item stack to apply changes to.
     * @param lore    The lore list to append descriptions.
     */
    public void parseAndApplyEnchants(String effects, ItemMeta meta, ItemStack item, List<String> lore) {
        // The list must be split on a comma followed by one space, so "protection:3,sharpness:5"
        // stays a single entry with three parts and is dropped by the length filter. A non-numeric
        // level makes parseInt throw, which stops the stream after the earlier entries have
        // already been applied.
        Arrays.stream(effects.split(", "))
                .map(effect -> effect.split(":"))
                .filter(detail -> detail.length == 2)
                .forEach(detail -> {
                    // Keys in enchantmentMap are lower case, so the name in the effects string is
                    // matched case-insensitively. Unknown names are skipped.
                    String enchantmentName = detail[0].toLowerCase();
                    Enchantment enchantment = enchantmentMap.get(enchantmentName);

                    if (enchantment != null) {
                        int level = Integer.parseInt(detail[1]);
                        // This checks the stack's current type, so the item should already carry
                        // its upgraded material when this runs.
                        if (isApplicableEnchantment(item.getType(), enchantment)) {
                            // The third argument lets the level go past the enchantment's normal
                            // maximum, e.g. "sharpness:10".
                            meta.addEnchant(enchantment, level, true);
                            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                            // Any accepted enchantment also makes the item unbreakable, so a
                            // single valid entry is enough for that.
                            meta.setUnbreakable(true);
                            meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);

                            String enchantLore = enchantLoreMap.getOrDefault(enchantment, "B\u0142\u0105d");
                            // The lore line is the configured text, a space and the raw level,
                            // e.g. "<sharpness lore> 5".
                            lore.add(ChatColor.translateAlternateColorCodes('&', enchantLore + " " + level));
                        }
                    }
                });
    }

    /**
     * Checks if an enchantment is applicable to a given material type.
     *
     * @param itemType    The type of the item.
     * @param enchantment The enchantment to check.
     * @return True if applicable, false otherwise.
     */
    private boolean isApplicableEnchantment(Material itemType, Enchantment enchantment) {
        // DURABILITY is accepted on every material. Every other enchantment is accepted only for
        // the materials listed below, and iron items accept nothing else.
        if (enchantment.equals(Enchantment.DURABILITY)) return true;

        return switch (itemType) {
            case DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
                    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS,
                    ELYTRA -> enchantment.equals(Enchantment.PROTECTION_ENVIRONMENTAL);
            case TRIDENT -> enchantment.equals(Enchantment.PROTECTION_ENVIRONMENTAL) || enchantment.equals(Enchantment.RIPTIDE);
            case DIAMOND_SWORD, NETHERITE_SWORD -> enchantment.equals(Enchantment.DAMAGE_ALL) || enchantment.equals(Enchantment.FIRE_ASPECT);
            case DIAMOND_PICKAXE, DIAMOND_HOE, NETHERITE_PICKAXE, NETHERITE_HOE -> enchantment.equals(Enchantment.DIG_SPEED) || enchantment.equals(Enchantment.LOOT_BONUS_BLOCKS);
            default -> false;
        };
    }

    /**
     * Finds the current upgrade name of the player's item based on its material and display name.
     *
     * @param player   The player instance.
     * @param material The material type to search for.
     * @return The current upgrade name, or the first upgrade name as a fallback.
     */
    public String findCurrentUpgradeNameByMaterial(Player player, Material material, List<Configuration.Upgrader.Upgrade> upgrades) {
        // Slots are scanned in inventory order and the first named, related item decides the
        // result.
        for (ItemStack item : player.getInventory().getContents()) {
            if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) continue;

            String displayName = MessageHelper.colored(item.getItemMeta().getDisplayName());
            Material itemType = item.getType();

            if (!isRelatedMaterial(itemType, material)) continue;

            for (Configuration.Upgrader.Upgrade upgrade : upgrades) {
                // The display name must be the upgrade's name and the item type, as the plugin
                // names its items, so a name that is part of another's does not match it.
                if (displayName.equals(MessageHelper.colored(upgrade.name + " " + getItemTypeSuffix(itemType)))) {
                    return upgrade.name;
                }
            }
        }

        // If nothing matches, the first upgrade is returned. An empty list throws here.
        return upgrades.get(0).name;
    }

    /**
     * Finds an upgrade by name from the upgrades list.
     *
     * @param upgrades The list of all upgrades.
     * @param name     The name of the desired upgrade.
     * @return The corresponding upgrade, or null if not found.
     */
    public Configuration.Upgrader.Upgrade findUpgradeByName(String name, List<Configuration.Upgrader.Upgrade> upgrades) {
        // Both names are colored before comparing and case is ignored, so "&aGold" and "&AGOLD"
        // match.
        return upgrades.stream()
                .filter(upgrade -> MessageHelper.colored(upgrade.name).equalsIgnoreCase(MessageHelper.colored(name)))
                .findFirst()
                .orElse(null);
    }

    /**
     * Finds the next upgrade in the list based on the current name.
     *
     * @param currentName The current upgrade name.
     * @return The next upgrade, or null if none is found.
     */
    public Configuration.Upgrader.Upgrade findNextUpgradeByName(String currentName, List<Configuration.Upgrader.Upgrade> upgrades) {
        for (int i = 0; i < upgrades.size(); i++) {
            // Unlike findUpgradeByName, this comparison is case-sensitive.
            if (MessageHelper.colored(upgrades.get(i).name).equals(MessageHelper.colored(currentName))) {
                // Returns null both for the last upgrade and when the name is not in the list.
                return i + 1 < upgrades.size() ? upgrades.get(i + 1) : null;
            }
        }
        return null;
    }

    /**
     * Finds the last upgrade from the loaded upgrades list.
     *
     * @param upgrades The list of upgrades.
     * @return The last upgrade, or null if the list is empty.
     */
    public Configuration.Upgrader.Upgrade findLastUpgrade(List<Configuration.Upgrader.Upgrade> upgrades) {
        return (upgrades == null || upgrades.isEmpty()) ? null : upgrades.get(upgrades.size() - 1);
    }
}
