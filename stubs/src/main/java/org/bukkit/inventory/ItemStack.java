// Stand-in for the Bukkit API: a stack of items whose meta is handed out and taken in as copies.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{

    private final Material type;
    private final int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount)
    {
        if (type == null)
        {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
    }

    public ItemMeta getItemMeta()
    {
        return meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta)
    {
        meta = itemMeta.copy();
        return true;
    }

    @Override
    public String toString()
    {
        return type + " x" + amount + meta;
    }

}
