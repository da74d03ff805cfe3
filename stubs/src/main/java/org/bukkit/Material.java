// Stand-in for the Bukkit API: a few item materials.
package org.bukkit;

public enum Material
{

    BOOK, PAPER, NAME_TAG;

    public static Material getMaterial(String name)
    {
        for (Material material : values())
        {
            if (material.name().equals(name))
            {
                return material;
            }
        }
        return null;
    }

}
