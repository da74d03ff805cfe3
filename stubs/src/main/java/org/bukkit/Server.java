// Stand-in for the Minecraft server: loads a plug-in beside the PlaceholderAPI stand-in and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * Bukkit's Server is an interface that the server software implements; here it is a class the
 * tests build directly, reading its own console words join, op, sudo, tab and inv and handing any
 * other line to a plug-in command.
 */
public class Server
{

    final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final JavaPluginLoader loader;
    private final CommandSender console;

    public Server(File folder, PrintStream out)
    {
        loader = new JavaPluginLoader(new File(folder, "plugins"));
        console = new CommandSender()
        {
            public void sendMessage(String message)
            {
                out.println(message);
            }

            public boolean hasPermission(String name)
            {
                return true;
            }

            public String getName()
            {
                return "CONSOLE";
            }
        };
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception
    {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.start(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
        {
            try
            {
                server.console(line);
            }
            catch (RuntimeException ex)
            {
                server.console.sendMessage(ex.toString());
            }
        }
        server.stop();
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public CommandSender getConsoleSender()
    {
        return console;
    }

    public void start(File plugin) throws Exception
    {
        pluginManager.enablePlugin(loader.loadPlugin(PlaceholderAPIPlugin.DESCRIPTION, PlaceholderAPIPlugin.class));
        pluginManager.enablePlugin(loader.loadPlugin(plugin));
    }

    public void stop()
    {
        for (JavaPlugin plugin : pluginManager.getPlugins())
        {
            plugin.setEnabled(false);
        }
    }

    public void console(String line)
    {
        String[] words = line.split(" ", 3);
        switch (words[0])
        {
            case "join" -> players.put(words[1].toLowerCase(), new Player(words[1]));
            case "op" -> online(words[1]).setOp(true);
            case "sudo" -> dispatch(online(words[1]), words[2]);
            case "tab" -> console.sendMessage(String.valueOf(tabComplete(words[1].equalsIgnoreCase("console") ? console : online(words[1]), words[2])));
            case "inv" ->
            {
                for (ItemStack item : online(words[1]).getInventory().getContents())
                {
                    if (item != null)
                    {
                        console.sendMessage(item.toString());
                    }
                }
            }
            default -> dispatch(console, line);
        }
    }

    private Player online(String name)
    {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null)
        {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private PluginCommand command(String label)
    {
        for (JavaPlugin plugin : pluginManager.getPlugins())
        {
            PluginCommand command = plugin.getCommand(label.toLowerCase());
            if (command != null)
            {
                return command;
            }
        }
        return null;
    }

    private void dispatch(CommandSender sender, String line)
    {
        String[] words = line.split(" ");
        PluginCommand command = command(words[0]);
        if (command == null)
        {
            sender.sendMessage("Unknown command: " + words[0]);
        }
        else
        {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private List<String> tabComplete(CommandSender sender, String line)
    {
        String[] words = line.split(" ", -1);
        PluginCommand command = command(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

}
