/*
 * Exposes each player's stored age, gender and birthday to PlaceholderAPI under the identifier
 * rpidentity. Each request reads the plugin's data config through main.instance.
 */
package com.teldarel.rpidentity;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class placeholder extends PlaceholderExpansion  
{

    public String getIdentifier() 
    {
        return "rpidentity";
    }

    public String getAuthor() 
    {
        return "ExampleDev";
    }

    public String getVersion() 
    {
        return main.instance.getDescription().getVersion();
    }

    public String getName() 
    {
        return "RPIdentity";
    }

    public String onRequest(OfflinePlayer p, String Params) 
    {

        // Parameters match in any letter case. Missing values return "0", "Male" or "N/A", and an
        // unknown parameter returns null.
        if (Params.equalsIgnoreCase("age")) 
        {
            return main.instance.getDataConfig().getString(p.getUniqueId() + ".age", "0");
        } 
        else if (Params.equalsIgnoreCase("gender")) 
        {
            return main.instance.getDataConfig().getString(p.getUniqueId() + ".gender", "Male");
        } 
        else if (Params.equalsIgnoreCase("birthday")) 
        {
            return main.instance.getDataConfig().getString(p.getUniqueId() + ".birthday", "N/A");
        }

        return null;

    }

}
