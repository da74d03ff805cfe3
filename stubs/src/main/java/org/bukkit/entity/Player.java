// Stand-in for the Bukkit API: an online player; a message to it prints on the console as "[name] message".
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender
{

    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;

    public Player(String name)
    {
        super(name);
    }

    public void sendMessage(String message)
    {
        Bukkit.getServer().getConsoleSender().sendMessage("[" + getName() + "] " + message);
    }

    public boolean hasPermission(String name)
    {
        return op;
    }

    public void setOp(boolean value)
    {
        op = value;
    }

    public PlayerInventory getInventory()
    {
        return inventory;
    }

}
