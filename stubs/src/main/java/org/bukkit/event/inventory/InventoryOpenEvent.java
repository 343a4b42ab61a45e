// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;

public class InventoryOpenEvent extends InventoryEvent implements Cancellable {

    public InventoryOpenEvent(Inventory inventory) {
        super(inventory);
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
