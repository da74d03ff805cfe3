// Stand-in for PlaceholderAPI: keeps the registered expansions and answers its own command "papi parse <player> <text>".
package me.clip.placeholderapi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin
{

    public static final PluginDescriptionFile DESCRIPTION = new PluginDescriptionFile(Map.of("name", "PlaceholderAPI", "version", "stand-in",
            "commands", Map.of("papi", Map.of())));

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    public boolean register(PlaceholderExpansion expansion)
    {
        return expansions.putIfAbsent(expansion.getIdentifier().toLowerCase(), expansion) == null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // The sender's permission is never checked here, whereas PlaceholderAPI's parse command
        // requires one.
        if (args.length < 3 || !args[0].equalsIgnoreCase("parse"))
        {
            sender.sendMessage("Usage: /papi parse <player> <text>");
            return true;
        }
        OfflinePlayer online = Bukkit.getPlayerExact(args[1]);
        OfflinePlayer player = online != null ? online : new OfflinePlayer(args[1]);
        Matcher matcher = PLACEHOLDER.matcher(String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
        sender.sendMessage(matcher.replaceAll(match ->
        {
            PlaceholderExpansion expansion = expansions.get(match.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onRequest(player, match.group(2));
            return Matcher.quoteReplacement(value == null ? match.group() : value);
        }));
        return true;
    }

}
