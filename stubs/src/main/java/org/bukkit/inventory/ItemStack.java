// Stand-in (stubs/) for the Bukkit API: only what the plug-in calls, not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy: changes show on the item only through setItemMeta. */
    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /** Material, amount, display name, enchantments with levels, then the lore lines. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(type.name()).append(" x").append(amount);
        if (meta == null) return text.toString();
        if (meta.hasDisplayName()) text.append(" \"").append(meta.getDisplayName()).append('"');
        meta.getEnchants().forEach((enchantment, level) -> text.append(' ').append(enchantment).append(' ').append(level));
        if (meta.isUnbreakable()) text.append(" unbreakable");
        if (meta.getLore() != null) meta.getLore().forEach(line -> text.append("\n      ").append(line));
        return text.toString();
    }
}
