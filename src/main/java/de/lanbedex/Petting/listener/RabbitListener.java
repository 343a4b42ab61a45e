/*
 * Petting a rabbit with the main hand seats the player on it and gives the rabbit strong jump,
 * speed and resistance effects for Integer.MAX_VALUE ticks. onRiderDamage cancels all damage to a
 * player whose vehicle is any rabbit.
 */
package de.lanbedex.Petting.listener;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class RabbitListener implements Listener {

    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev) {
        if(ev.getRightClicked().getType() != EntityType.RABBIT) {return;}
        if(ev.getHand() != EquipmentSlot.HAND) {return;}
        if(this.web(ev.getPlayer())) {return;}
        // The rabbit takes the player as passenger, so the player rides the rabbit and not the
        // other way around.
        ev.getRightClicked().addPassenger(ev.getPlayer());
        LivingEntity rabbit = (LivingEntity) ev.getRightClicked();
        rabbit.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, 23));
        rabbit.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE,23));
        // Amplifier 200 is far past level five, where resistance already blocks all damage.
        rabbit.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, Integer.MAX_VALUE,200));
    }

    public boolean web(Player p) {
        try {
            if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {return false;}
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @EventHandler
    public void onRiderDamage(EntityDamageEvent ev) {
        if(ev.getEntityType() != EntityType.PLAYER) {return;}
        // Players riding nothing are ignored, and the type check then covers every rabbit, petted
        // or not.
        if(ev.getEntity().getVehicle() == null) {return;}
        if(ev.getEntity().getVehicle().getType() == EntityType.RABBIT){
            ev.setCancelled(true);
        }
    }
}
