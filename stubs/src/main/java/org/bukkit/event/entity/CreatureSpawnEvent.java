// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason spawnReason) {
        super(entity);
        this.spawnReason = spawnReason;
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }

    public Location getLocation() {
        return getEntity().getLocation();
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    /**
     * Only three reasons exist here. Bukkit's SpawnReason has many more, such as NATURAL and
     * SPAWNER.
     */
    public enum SpawnReason {
        CUSTOM, EGG, BUILD_IRONGOLEM
    }
}
