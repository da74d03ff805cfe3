// Stand-in for the Bukkit API: an item's name, lore, enchantments and flags.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta
{

    private String displayName;
    private List<String> lore = new ArrayList<>();
    private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public void setDisplayName(String name)
    {
        displayName = name;
    }

    public void setLore(List<String> lore)
    {
        this.lore = new ArrayList<>(lore);
    }

    /**
     * The restriction flag is ignored and any level is taken; Bukkit refuses a level outside the
     * enchantment's range unless the flag is true.
     */
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction)
    {
        return !Integer.valueOf(level).equals(enchants.put(ench, level));
    }

    public void addItemFlags(ItemFlag... itemFlags)
    {
        flags.addAll(Arrays.asList(itemFlags));
    }

    public ItemMeta copy()
    {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = new ArrayList<>(lore);
        copy.enchants.putAll(enchants);
        copy.flags.addAll(flags);
        return copy;
    }

    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder("\n  name: " + displayName);
        for (String line : lore)
        {
            text.append("\n  lore: ").append(line);
        }
        return text + "\n  enchantments: " + enchants + "\n  flags: " + flags;
    }

}
