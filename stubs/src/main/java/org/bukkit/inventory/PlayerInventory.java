// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory, EntityEquipment {
    int getHeldItemSlot();
    void setHelmet(ItemStack helmet);
}
