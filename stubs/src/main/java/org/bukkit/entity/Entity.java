// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Declares only part of Bukkit's Entity methods. Code calling any other method will not compile
 * against this stub.
 */
public interface Entity {
    int getEntityId();
    EntityType getType();
    String getName();
    World getWorld();
    Location getLocation();
    Vector getVelocity();
    void setVelocity(Vector velocity);
    boolean isDead();
    boolean isValid();
    boolean isOnGround();
    void remove();
    List<Entity> getNearbyEntities(double x, double y, double z);
    List<Entity> getPassengers();
    boolean addPassenger(Entity passenger);
    boolean removePassenger(Entity passenger);
    Entity getVehicle();
    String getCustomName();
    void setCustomName(String name);
    void setCustomNameVisible(boolean flag);
}
