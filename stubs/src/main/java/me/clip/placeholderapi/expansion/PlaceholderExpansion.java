// Stand-in for PlaceholderAPI: an expansion answers %identifier_params% once registered.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion
{

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /**
     * Null for every request here; PlaceholderAPI's default hands it on to onPlaceholderRequest.
     */
    public String onRequest(OfflinePlayer player, String params)
    {
        return null;
    }

    public boolean register()
    {
        return ((PlaceholderAPIPlugin) Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI")).register(this);
    }

}
