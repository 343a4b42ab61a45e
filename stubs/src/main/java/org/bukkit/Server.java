// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit;

import java.util.Collection;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Merchant;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    PluginCommand getPluginCommand(String name);
    Inventory createInventory(InventoryHolder owner, int size, String title);
    Merchant createMerchant(String title);
}
