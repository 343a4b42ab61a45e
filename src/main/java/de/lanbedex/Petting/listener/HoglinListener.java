/*
 * Petting a zoglin or a hoglin with the main hand spawns twelve more of the same type and stacks
 * them as a tower of passengers on the clicked one. Both handlers run the same loop and differ
 * only in the type checked and spawned.
 */
package de.lanbedex.Petting.listener;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class HoglinListener implements Listener{

    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev){
        if(ev.getRightClicked().getType() != EntityType.ZOGLIN) return;
        if(ev.getHand() != EquipmentSlot.HAND) return;
        Entity l = ev.getRightClicked();
        // i = -1 seats the first spawn on the clicked entity, i = 0 seats the second on that one,
        // and each later i walks i levels down from the first before seating; e.g. i = 2 reaches
        // the third level and adds a fourth, twelve spawns in all.
        for(int i=-1; i<=10; i++){
            if(i==-1){
                l.addPassenger(l.getWorld().spawnEntity(l.getLocation(),EntityType.ZOGLIN));
            }
            else if(i==0){
                // With i = 0, get(i) reads the first passenger of the clicked entity.
                l.getPassengers().get(i).addPassenger(l.getWorld().spawnEntity(l.getLocation(),EntityType.ZOGLIN));
            }else if(i>=1){
                Entity ent = l.getPassengers().get(0);
                for(int step=i; step>0;step--){
                    ent = ent.getPassengers().get(0);
                }
                ent.addPassenger(l.getWorld().spawnEntity(l.getLocation(),EntityType.ZOGLIN));
            }
        }
    }



    @EventHandler
    public void onPetHoglin(PlayerInteractAtEntityEvent ev){
        if(ev.getRightClicked().getType() != EntityType.HOGLIN) return;
        if(ev.getHand() != EquipmentSlot.HAND) return;
        Entity l = ev.getRightClicked();
        // Same loop as onPet, so a hoglin tower also ends up twelve spawns high.
        for(int i=-1; i<=10; i++){
            if(i==-1){
                l.addPassenger(l.getWorld().spawnEntity(l.getLocation(),EntityType.HOGLIN));
            }
            else if(i==0){
                l.getPassengers().get(i).addPassenger(l.getWorld().spawnEntity(l.getLocation(),EntityType.HOGLIN));
            }else if(i>=1){
                Entity ent = l.getPassengers().get(0);
                for(int step=i; step>0;step--){
                    ent = ent.getPassengers().get(0);
                }
                ent.addPassenger(l.getWorld().spawnEntity(l.getLocation(),EntityType.HOGLIN));
            }
        }
    }
}
