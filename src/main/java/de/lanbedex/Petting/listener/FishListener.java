/*
 * Petting a salmon, cod or pufferfish with the main hand removes it and drops one matching item at
 * its spot: cooked salmon, cooked cod, or a pufferfish item. Each handler checks its own entity
 * type, so only one acts per click.
 */
package de.lanbedex.Petting.listener;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class FishListener implements Listener{

    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev){
        if(ev.getRightClicked().getType() != EntityType.SALMON) return;
        if(ev.getHand() != EquipmentSlot.HAND) return;
        if(web(ev.getPlayer())) return;
        // dropItem places the stack at the exact location, without the random offset of
        // dropItemNaturally.
        ev.getRightClicked().getWorld().dropItem(ev.getRightClicked().getLocation(),new ItemStack(Material.COOKED_SALMON));
        ev.getRightClicked().remove();
    }

    @EventHandler
    public void onPetCod(PlayerInteractAtEntityEvent ev){
        if(ev.getRightClicked().getType() != EntityType.COD) return;
        if(ev.getHand() != EquipmentSlot.HAND) return;
        if(web(ev.getPlayer())) return;
        ev.getRightClicked().getWorld().dropItem(ev.getRightClicked().getLocation(),new ItemStack(Material.COOKED_COD));
        ev.getRightClicked().remove();
    }

    @EventHandler
    public void onPetPufferfish(PlayerInteractAtEntityEvent ev){
        if(ev.getRightClicked().getType() != EntityType.PUFFERFISH) return;
        if(ev.getHand() != EquipmentSlot.HAND) return;
        if(web(ev.getPlayer())) return;
        // Unlike salmon and cod, the pufferfish yields the raw PUFFERFISH item.
        ev.getRightClicked().getWorld().dropItem(ev.getRightClicked().getLocation(),new ItemStack(Material.PUFFERFISH));
        ev.getRightClicked().remove();
    }

    /**
     * True when the main-hand display name contains Catch, making all three handlers skip;
     * exceptions while reading it give false.
     */
    public boolean web(Player p){
        try{
            if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) return false;
            else return true;
        }catch (Exception e){
            return false;
        }
    }
}
