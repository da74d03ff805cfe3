// Stand-in for the Bukkit API: the server's plug-ins by name.
package org.bukkit.plugin;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

    public Plugin getPlugin(String name)
    {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins()
    {
        return plugins.values();
    }

    public void enablePlugin(JavaPlugin plugin)
    {
        // Registers the plug-in on enable; in Bukkit, loading it does that.
        plugins.put(plugin.getDescription().getName(), plugin);
        plugin.setEnabled(true);
    }

}
