// Stand-in for the Bukkit API: a command declared in plugin.yml, run by its owner unless another executor is set.
// As on the host, a command whose executor returns false shows its usage, which is "/<command>" when none is declared.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command
{

    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, JavaPlugin owner)
    {
        super(name);
        this.executor = owner;
    }

    public void setExecutor(CommandExecutor executor)
    {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer)
    {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args)
    {
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success)
        {
            sender.sendMessage("/" + label);
        }
        return success;
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args)
    {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, label, args);
    }

}
