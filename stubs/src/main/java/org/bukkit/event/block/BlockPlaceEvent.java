// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event implements Cancellable {
    private final Block block;
    private final Player player;
    private final ItemStack itemInHand;

    /**
     * Bukkit's constructor also takes the replaced block state, the block placed against, the
     * build permission and the hand.
     */
    public BlockPlaceEvent(Block block, Player player, ItemStack itemInHand) {
        this.block = block;
        this.player = player;
        this.itemInHand = itemInHand;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
