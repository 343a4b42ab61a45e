// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private final DamageCause cause;
    private double damage;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        super(damagee);
        this.cause = cause;
        this.damage = damage;
    }

    public DamageCause getCause() {
        return cause;
    }

    public double getDamage() {
        return damage;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    /**
     * Only four causes exist here. Bukkit's DamageCause has others too, such as PROJECTILE, FIRE
     * and LAVA.
     */
    public enum DamageCause {
        ENTITY_ATTACK, ENTITY_EXPLOSION, BLOCK_EXPLOSION, FALL
    }
}
