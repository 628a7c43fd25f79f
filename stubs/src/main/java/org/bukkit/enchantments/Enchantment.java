// Stand-in (stubs/) for the Bukkit API: only the enchantments the plug-in names, not the real server.
package org.bukkit.enchantments;

public enum Enchantment {
    PROTECTION_ENVIRONMENTAL, FIRE_ASPECT, DAMAGE_ALL, LOOT_BONUS_BLOCKS, DIG_SPEED, DURABILITY, RIPTIDE
}
