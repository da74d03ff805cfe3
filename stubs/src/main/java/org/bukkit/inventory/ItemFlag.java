// Stand-in for the Bukkit API: the item flag that the plug-in uses.
package org.bukkit.inventory;

public enum ItemFlag
{

    HIDE_ENCHANTS

}
