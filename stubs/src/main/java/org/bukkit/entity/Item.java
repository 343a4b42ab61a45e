// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
