/*
 * A main-hand right-click on a slime or magma cube spawns another of the same type at its location
 * and leaves the clicked one in place. Clicks are skipped while the main-hand item's name contains
 * "Catch", as web checks.
 */
package de.lanbedex.Petting.listener;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class MagmaAndSlimeListener implements Listener {

    @EventHandler
    public void onPetSlime(PlayerInteractEntityEvent ev) {
        if(ev.getRightClicked().getType() != EntityType.SLIME) {return;}
        // This event fires once per hand, so only the main-hand run spawns, and one click gives
        // one new entity.
        if(ev.getHand() != EquipmentSlot.HAND) {return;}
        if(this.web(ev.getPlayer())) {return;}
        ev.getRightClicked().getWorld().spawnEntity(ev.getRightClicked().getLocation(), EntityType.SLIME);
    }

    @EventHandler
    public void onPetMagmaCube(PlayerInteractEntityEvent ev) {
        if(ev.getRightClicked().getType() != EntityType.MAGMA_CUBE) {return;}
        if(ev.getHand() != EquipmentSlot.HAND) {return;}
        if(this.web(ev.getPlayer())) {return;}
        ev.getRightClicked().getWorld().spawnEntity(ev.getRightClicked().getLocation(), EntityType.MAGMA_CUBE);
    }

    public boolean web(Player p) {
        try {
            if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {return false;}
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
