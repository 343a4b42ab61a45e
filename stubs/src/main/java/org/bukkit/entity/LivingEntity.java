// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
    double getHealth();
    void setHealth(double health);
    Location getEyeLocation();
    boolean addPotionEffect(PotionEffect effect);
    EntityEquipment getEquipment();
    AttributeInstance getAttribute(Attribute attribute);
}
