// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    Entity spawnEntity(Location location, EntityType type);
    Item dropItem(Location location, ItemStack item);
    Item dropItemNaturally(Location location, ItemStack item);
    Block getBlockAt(Location location);
    void setTime(long time);
    void playEffect(Location location, Effect effect, int data);
}
