// Stand-in for the Bukkit API: the enchantment that the plug-in uses.
package org.bukkit.enchantments;

public enum Enchantment
{

    PROTECTION_FALL

}
