// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvent extends EntityEvent implements Cancellable {
    private final ItemStack bow;
    private final Entity projectile;

    /**
     * There is no force argument here. Bukkit's event also carries the draw force, read through
     * getForce.
     */
    public EntityShootBowEvent(LivingEntity shooter, ItemStack bow, Entity projectile) {
        super(shooter);
        this.bow = bow;
        this.projectile = projectile;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) super.getEntity();
    }

    public ItemStack getBow() {
        return bow;
    }

    public Entity getProjectile() {
        return projectile;
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
