// Stand-in (stubs/) for the Bukkit API: only the flags the plug-in names, not the real server.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE
}
