// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getItemInMainHand();
    ItemStack getItemInOffHand();
}
