// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.PlayerInventory;

/**
 * Declares only a few of Bukkit's Player methods. Calls to any others fail to compile here.
 */
public interface Player extends LivingEntity, CommandSender, AnimalTamer, InventoryHolder {
    String getPlayerListName();
    void setPlayerListName(String name);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    void playSound(Location location, Sound sound, float volume, float pitch);
    PlayerInventory getInventory();
    void openInventory(Inventory inventory);
    void openMerchant(Merchant merchant, boolean force);
    void setAllowFlight(boolean flight);
    float getFallDistance();
}
