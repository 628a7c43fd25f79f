/*
 * Builds a GUI item: the meta is taken once when the builder is made, setName stores a coloured
 * display name on it, and build writes the meta back onto the same stack.
 */
package ush.yspar.upgrader.builder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ush.yspar.upgrader.helper.MessageHelper;

public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(Material material) {
        this.item = new ItemStack(material);
        this.meta = item.getItemMeta();
    }

    public ItemBuilder setName(String name) {
        meta.setDisplayName(MessageHelper.colored(name));
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
