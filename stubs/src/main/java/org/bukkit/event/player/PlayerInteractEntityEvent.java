// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Unlike the Bukkit event, this class declares no getHandlers or static getHandlerList.
 */
public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
    private final Entity rightClicked;
    private final EquipmentSlot hand;

    public PlayerInteractEntityEvent(Player player, Entity rightClicked, EquipmentSlot hand) {
        super(player);
        this.rightClicked = rightClicked;
        this.hand = hand;
    }

    public Entity getRightClicked() {
        return rightClicked;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
