/*
 * Stores a role-play identity (age, gender and birthday) for each player and hands out an item
 * that displays it. onEnable routes every command to this one class, then reload() fills
 * config.yml with defaults and loads data.yml. The /age, /gender and /birthday handlers write
 * under the sender's UUID in the data config, save it and re-read it. The admin /rpidentity give
 * reads those values back into the item's lore. The static instance field lets the PlaceholderAPI
 * expansion reach the same data config.
 */
package com.teldarel.rpidentity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin 
{

    /**
     * Set at the start of onEnable. The placeholder expansion reaches the data config through it,
     * so it is null until the plugin has been enabled.
     */
    public static main instance;

    @Override
    public void onEnable() 
    {
        instance = this;

        this.getLogger().info("The plugin has been enabled");

        // This class is both executor and tab completer, but only rpidentity gets the custom
        // completion in onTabComplete; the other three commands get none from here.
        this.getCommand("rpidentity").setExecutor(this);
        this.getCommand("rpidentity").setTabCompleter(this);
        this.getCommand("age").setExecutor(this);
        this.getCommand("gender").setExecutor(this);
        this.getCommand("birthday").setExecutor(this);

        int pluginId = 16609;

        // Starts bStats metrics reporting for this plugin under the id above.
        new Metrics(this, pluginId);

        // Runs before the expansion is registered, so config.yml defaults and data.yml are loaded
        // before PlaceholderAPI can query anything.
        reload();

        // The expansion is created only when PlaceholderAPI is installed, because the placeholder
        // class extends one of its types.
        if (Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null)
        {
            new placeholder().register();
        }

    }

    /**
     * Resolved when the plugin object is constructed. data.yml holds one section per player UUID,
     * for example <uuid>.age: 25, <uuid>.gender: Female and <uuid>.birthday with the text the
     * player typed.
     */
    public File dataFile = new File(this.getDataFolder() + "/data.yml");
    /**
     * Cached view of dataFile. getDataConfig fills it lazily and reloadDataConfig replaces it.
     */
    public FileConfiguration dataConfig;

    @Override
    public void onDisable() 
    {
        this.getLogger().info("The plugin has been disabled");
    }

    /**
     * Always returns true, so Bukkit never adds the command's usage text to the replies sent here.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) 
    {

        // Commands are matched by registered name, not by the label typed, so aliases reach the
        // same branch. Only rpidentity checks a permission. The age, gender and birthday branches
        // store data only when the sender is a player, and a non-player sender gets no reply from
        // the storing step.
        if (command.getName().equalsIgnoreCase("rpidentity"))
        {
            if (sender.hasPermission("rpidentity.admin"))
            {

                if (args.length > 0)
                {

                    // Subcommands match in any letter case. A first argument other than give,
                    // reload or help gets no reply at all.
                    if (args[0].equalsIgnoreCase("give"))
                    {

                        if (args.length > 1)
                        {
                            // Only an online player can receive the card. getPlayerExact returns
                            // null otherwise, which leads to the player_offline message.
                            Player selected_p = Bukkit.getPlayerExact(args[1]);
                            if (selected_p != null)
                            {

                                // The material is looked up by its enum name from the config, with
                                // BOOK as the default and for an unknown name.
                                Material material = Material.getMaterial(getConfig().getString("item.material", "BOOK"));
                                ItemStack item = new ItemStack(material != null ? material : Material.BOOK, 1);

                                ItemMeta item_meta = item.getItemMeta();

                                // The built-in display name is used only when the key is absent. &
                                // codes are turned into colour codes.
                                item_meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("item.display_name", "&bIdentity Card")));

                                Boolean glow = getConfig().getBoolean("item.glow");

                                if (glow)
                                {
                                    // A hidden enchantment gives the item the glint effect
                                    item_meta.addEnchant(Enchantment.PROTECTION_FALL, 1, true);
                                    item_meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                                }

                                // Values come from the target player's UUID section, not the
                                // sender's. getString also turns the Integer stored by /age into
                                // text, so 25 becomes "25". Missing values fall back to "none",
                                // "Male" and "none", which differ from the fallbacks in the
                                // placeholder expansion.
                                String age = getDataConfig().getString(selected_p.getUniqueId() + ".age");
                                if (age == null)
                                    age = "none";

                                String gender = getDataConfig().getString(selected_p.getUniqueId() + ".gender");
                                if (gender == null)
                                    gender = "Male";

                                String birthday = getDataConfig().getString(selected_p.getUniqueId() + ".birthday");
                                if (birthday == null)
                                    birthday = "none";

                                List<String> lore = new ArrayList<String>();

                                // Every placeholder in each configured lore line is replaced
                                // before colour codes are translated. For example, "&fAge:
                                // &b%age%" with age 25 becomes "&fAge: &b25". %player% takes the
                                // name as typed in the command.
                                for (String line : getConfig().getStringList("item.lore"))
                                {
                                    line = line.replace("%age%", age);
                                    line = line.replace("%gender%", gender);
                                    line = line.replace("%birthday%", birthday);
                                    line = line.replace("%player%", args[1]);

                                    lore.add(ChatColor.translateAlternateColorCodes('&', line));
                                }

                                item_meta.setLore(lore);

                                // getItemMeta hands out a copy, so the name, glow and lore reach
                                // the item only through setItemMeta.
                                item.setItemMeta(item_meta);

                                selected_p.getInventory().addItem(item);

                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        getConfig().getString("messages.card_give", "&3&lRPIdentity: &fYou gave &bID Card &fto &b%player%&f.").replace("%player%", args[1])));

                            }
                            else
                            {

                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        getConfig().getString("messages.player_offline", "&3&lRPIdentity: &fThe player &b%player% &fis offline.").replace("%player%", args[1])));

                            }
                        }
                        else
                        {
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.error_command_incomplete", "&3&lRPIdentity: &fIncomplete command, check &b/rpidentity help&f.")));
                        }

                    }
                    else if (args[0].equalsIgnoreCase("reload"))
                    {
                        // The reply text is looked up after reload(), so an edited message is used
                        // in this same reply.
                        reload();
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.reload", "&3&lRPIdentity: &fThe plugin has been reloaded.")));

                    }
                    else if (args[0].equalsIgnoreCase("help"))
                    {

                        // These help lines use fixed § colour codes and ignore the messages
                        // section of the config.
                        sender.sendMessage("§3§lRPIdentity §b§lV§b1.2 §fBy §aExampleDev");
                        sender.sendMessage("§r");
                        sender.sendMessage("§a/rpidentity give/help/reload");
                        sender.sendMessage("§a/age §7- §fSet Age.");
                        sender.sendMessage("§a/gender §7- §fSet Gender.");
                        sender.sendMessage("§a/birthday §7- §fSet Birthday.");

                    }

                }
                else
                {

                    // Reached by a bare /rpidentity with no arguments.
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.error_command_incomplete", "&3&lRPIdentity: &fIncomplete command, check &b/rpidentity help&f.")));

                }

            }
            else
            {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.permission_denied", "&3&lRPIdentity: &fYou don't have permission.")));
            }
        }
        else if (command.getName().equalsIgnoreCase("age"))
        {

            if (args.length > 0)
            {

                if (isDigit(args[0]))
                {

                    Integer anni = Integer.parseInt(args[0]);

                    // Accepts anything below 100. For example, 99 is stored and 100 is
                    // rejected.
                    if (anni < 100)
                    {

                        if (sender instanceof Player)
                        {

                            Player p = (Player) sender;
                            // The age is stored as an Integer, not a string. Saving and then
                            // re-reading keeps the cached data config equal to what data.yml now
                            // holds.
                            getDataConfig().set(p.getUniqueId() + ".age", anni);
                            saveDataConfig();
                            reloadDataConfig();

                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.set_age", "&3&lRPIdentity: &fYou have set your age.")));

                        }

                    }
                    else
                    {

                        // Reached for any parsed value of 100 or more, e.g. 150.
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.error_age", "&3&lRPIdentity: &fYour age must be less than &b100 &fyears old.")));

                    }

                }
                else
                {

                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.error_numeric", "&3&lRPIdentity: &fAge must be numerical.")));

                }

            }
            else
            {

                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.error_command_incomplete", "&3&lRPIdentity: &fIncomplete command, check &b/rpidentity help&f.")));

            }

        }
        else if (command.getName().equalsIgnoreCase("gender"))
        {

            if (args.length > 0)
            {

                // Only male and female are accepted, in any letter case. They are stored in the
                // fixed spellings Male and Female, so the card always shows one form whatever the
                // player typed.
                if (args[0].equalsIgnoreCase("male"))
                {
                    if (sender instanceof Player)
                    {

                        Player p = (Player) sender;
                        getDataConfig().set(p.getUniqueId() + ".gender", "Male");
                        saveDataConfig();
                        reloadDataConfig();

                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.set_gender", "&3&lRPIdentity: &fYou have set your gender.")));

                    }

                }
                else if (args[0].equalsIgnoreCase("female"))
                {
                    if (sender instanceof Player)
                    {

                        Player p = (Player) sender;
                        getDataConfig().set(p.getUniqueId() + ".gender", "Female");
                        saveDataConfig();
                        reloadDataConfig();

                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.set_gender", "&3&lRPIdentity: &fYou have set your gender.")));

                    }

                }
                else
                {

                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.undefined_gender", "&3&lRPIdentity: &fGender was not recognized, try with &bMale &for &dFemale&f.")));

                }

            }
            else
            {

                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.error_command_incomplete", "&3&lRPIdentity: &fIncomplete command, check &b/rpidentity help&f.")));

            }

        }
        else if (command.getName().equalsIgnoreCase("birthday"))
        {

            if (args.length > 0)
            {

                if (sender instanceof Player)
                {

                    Player p = (Player) sender;
                    // The birthday is stored exactly as the first argument, with no format check.
                    // Later arguments are dropped, so "/birthday 12 May" stores only "12".
                    getDataConfig().set(p.getUniqueId() + ".birthday", args[0]);
                    saveDataConfig();
                    reloadDataConfig();

                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.set_birthday", "&3&lRPIdentity: &fYou have set your birthday.")));

                }

            }
            else
            {

                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.error_command_incomplete", "&3&lRPIdentity: &fIncomplete command, check &b/rpidentity help&f.")));

            }

        }

        return true;
    }

    /**
     * The order matters. reloadConfig drops the in-memory config, and the defaults are then added
     * with copyDefaults on, so only keys missing from the file get filled while values already set
     * stay as they are. saveConfig writes the merged result and the header to config.yml, and the
     * second reloadConfig reads it back as plain values.
     */
    public void reload()
    {

        reloadConfig();

        this.getConfig().options().header("RPIdentity by ExampleDev\nPlaceholder Available:\n%player%\n%age%\n%gender%\n%birthday%");

        this.getConfig().options().copyDefaults(true);
        this.getConfig().addDefault("item.display_name", "&bIdentity Card");
        this.getConfig().addDefault("item.material", "BOOK");
        this.getConfig().addDefault("item.glow", true);
        List<String> new_lore = new ArrayList<String>();
        new_lore.add("&r");
        new_lore.add("&fName: &b%player%");
        new_lore.add("&fAge: &b%age%");
        new_lore.add("&fGender: &b%gender%");
        new_lore.add("&fBirthday: &b%birthday%");
        this.getConfig().addDefault("item.lore", new_lore);
        this.getConfig().addDefault("messages.set_age", "&3&lRPIdentity: &fYou have set your age.");
        this.getConfig().addDefault("messages.error_age", "&3&lRPIdentity: &fYour age must be less than &b100 &fyears old.");
        this.getConfig().addDefault("messages.error_numeric", "&3&lRPIdentity: &fAge must be numerical.");
        this.getConfig().addDefault("messages.error_command_incomplete", "&3&lRPIdentity: &fIncomplete command, check &b/rpidentity help&f.");
        this.getConfig().addDefault("messages.set_gender", "&3&lRPIdentity: &fYou have set your gender.");
        this.getConfig().addDefault("messages.card_give", "&3&lRPIdentity: &fYou gave &bID Card &fto &b%player%&f.");
        this.getConfig().addDefault("messages.player_offline", "&3&lRPIdentity: &fThe player &b%player% &fis offline.");
        this.getConfig().addDefault("messages.reload", "&3&lRPIdentity: &fThe plugin has been reloaded.");
        this.getConfig().addDefault("messages.permission_denied", "&3&lRPIdentity: &fYou don't have permission.");
        this.getConfig().addDefault("messages.undefined_gender", "&3&lRPIdentity: &fGender was not recognized, try with &bMale &for &dFemale&f.");

        // Like every default here, config_version is written only when the key is missing, so an
        // existing file keeps its current value.
        this.getConfig().addDefault("config_version", 1.2);

        saveConfig();
        reloadConfig();
        // data.yml is re-read too, so /rpidentity reload also picks up hand edits made to it.
        reloadDataConfig();

    }

    /**
     * The first argument is completed from help, give and reload by case-insensitive prefix, so
     * "Re" gives reload. The second argument is completed from online player names in the same
     * way, whatever the first argument is. Without the admin permission, or with three or more
     * arguments, the list stays empty.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args)
    {
        List<String> suggestions = new ArrayList<String>();
        if (sender.hasPermission("rpidentity.admin"))
        {

            if (args.length == 1)
            {
                if (args[0].equals(""))
                {
                    suggestions.add("help");
                    suggestions.add("give");
                    suggestions.add("reload");
                }
                else
                {
                    if ("help".startsWith(args[0].toLowerCase()))
                    {
                        suggestions.add("help");
                    }
                    if ("give".startsWith(args[0].toLowerCase()))
                    {
                        suggestions.add("give");
                    }
                    if ("reload".startsWith(args[0].toLowerCase()))
                    {
                        suggestions.add("reload");
                    }
                }
            }
            if (args.length == 2)
            {
                if (args[1].equals(""))
                {
                    for (Player p : Bukkit.getOnlinePlayers())
                    {
                        suggestions.add(p.getName());
                    }
                }
                else
                {
                    for (Player p : Bukkit.getOnlinePlayers())
                    {
                        if (p.getName().toLowerCase().startsWith(args[1].toLowerCase()))
                        {
                            suggestions.add(p.getName());
                        }
                    }
                }
            }

        }

        return suggestions;
    }

    /**
     * Returns true only when the whole string parses as an int. For example "42" passes, while "4
     * 2", "3.5" and "99999999999" fail. Null also yields false, because the thrown exception is
     * caught.
     */
    public boolean isDigit(String text) 
    {
        try 
        {
            Integer.parseInt(text);
            return true;
        } 
        catch (Exception ex) 
        {
            return false;
        }
    }

    /**
     * Creates data.yml if it is missing, but loads it only on first use. Later calls return the
     * cached object, so values changed with set stay only in memory until saveDataConfig writes
     * them. A failed create is only logged, and loading a file that does not exist yields an empty
     * configuration.
     */
    public FileConfiguration getDataConfig() 
    {
        if (!dataFile.exists()) 
        {
            try 
            {
                dataFile.createNewFile();
            } 
            catch (Exception ex) 
            {
                this.getLogger().warning("Unable to create the data.yml file");
            }
        }
        if (dataConfig == null) 
        {
            dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        }
        return dataConfig;
    }

    public void saveDataConfig() 
    {
        try 
        {
            // Saves the cached object, loading it first if nothing is cached yet. A failed save is
            // only logged, and the in-memory data is kept.
            getDataConfig().save(dataFile);
        } 
        catch (Exception ex) 
        {
            this.getLogger().warning("unable to save the data.yml file");
        }
    }

    /**
     * Unlike getDataConfig, this always replaces the cached object with a fresh read, so any set
     * calls not yet saved are discarded.
     */
    public void reloadDataConfig() 
    {
        if (!dataFile.exists()) 
        {
            try 
            {
                dataFile.createNewFile();
            } 
            catch (Exception ex) 
            {
                this.getLogger().warning("Unable to create the data.yml file");
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

}
