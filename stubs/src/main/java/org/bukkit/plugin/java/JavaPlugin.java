// Stand-in for the Bukkit API: the base of a plug-in's main class, with its commands, logger and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin, CommandExecutor, TabCompleter
{

    /**
     * Read once by the field initialisers, so they must hold this plug-in's description and folder
     * before construction; Bukkit takes these from its plugin class loader.
     */
    static PluginDescriptionFile loading;
    static File loadingFolder;

    private final PluginDescriptionFile description = loading;
    private final File dataFolder = loadingFolder;
    private final File configFile = new File(dataFolder, "config.yml");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Logger logger = new Logger(description.getName(), null)
    {
        @Override
        public void log(LogRecord record)
        {
            Bukkit.getServer().getConsoleSender().sendMessage("[" + record.getLevel() + "] [" + getName() + "] " + record.getMessage());
        }
    };
    private FileConfiguration config;
    private boolean enabled;

    public JavaPlugin()
    {
        for (String name : description.getCommands().keySet())
        {
            commands.put(name, new PluginCommand(name, this));
        }
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }

    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args)
    {
        return null;
    }

    public PluginCommand getCommand(String name)
    {
        return commands.get(name);
    }

    public FileConfiguration getConfig()
    {
        if (config == null)
        {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig()
    {
        // Reads only the file on disk; Bukkit also sets the config.yml bundled in the jar as
        // defaults.
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    public void saveConfig()
    {
        try
        {
            getConfig().save(configFile);
        }
        catch (IOException ex)
        {
            logger.severe("Could not save " + configFile + ": " + ex);
        }
    }

    public File getDataFolder()
    {
        return dataFolder;
    }

    public PluginDescriptionFile getDescription()
    {
        return description;
    }

    public Logger getLogger()
    {
        return logger;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean value)
    {
        if (enabled != value)
        {
            enabled = value;
            if (value)
            {
                onEnable();
            }
            else
            {
                onDisable();
            }
        }
    }

}
