// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {
    InventoryType getType();
    InventoryHolder getHolder();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    ItemStack[] getContents();
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    boolean contains(ItemStack item);
    void remove(ItemStack item);
    void clear();
}
