// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final int slot;

    public InventoryClickEvent(Inventory inventory, int slot) {
        super(inventory);
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
