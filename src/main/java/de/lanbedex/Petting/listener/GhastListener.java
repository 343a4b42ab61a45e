/*
 * Petting a ghast kills it and drops 32 named fire charges. Right-clicking air with one of those
 * charges launches a fireball along the look direction, seats the player on it and uses up one
 * charge. The display name set in onPet is the only link between the two handlers.
 */
package de.lanbedex.Petting.listener;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GhastListener implements Listener {

    @EventHandler
    public void onFireChargeThrow(PlayerInteractEvent ev){
        if(ev.getAction() != Action.RIGHT_CLICK_AIR) return;
        // getItem() is the item in the hand that fired the event, so either hand can throw.
        if(ev.getItem().getType() != Material.FIRE_CHARGE) return;
        // contains, not equals, so the name still matches with the §6 colour prefix that onPet
        // adds.
        if(!ev.getItem().getItemMeta().getDisplayName().contains("Fireball of the traveler")) return;
        Fireball ball = ev.getPlayer().launchProjectile(Fireball.class);
        ball.setVelocity(ev.getPlayer().getLocation().getDirection().multiply(1.0));
        // Seating the player on the fireball carries them along its flight.
        ball.addPassenger(ev.getPlayer());
        try{
            // Uses up one charge from the hand that threw it. Any exception here is swallowed.
            ev.getItem().setAmount(ev.getItem().getAmount()-1);
        }catch (Exception e){}
    }

    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev){
        if(ev.getRightClicked().getType() != EntityType.GHAST) return;
        if(ev.getHand() != EquipmentSlot.HAND) return;
        if(web(ev.getPlayer())) return;
        LivingEntity ghast = (LivingEntity) ev.getRightClicked();
        ItemStack stack = new ItemStack(Material.FIRE_CHARGE,32);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName("§6Fireball of the traveler");
        stack.setItemMeta(meta);
        // Setting health to 0 kills the ghast; dropItemNaturally then scatters the charges with a
        // slight random offset.
        ghast.setHealth(0);
        ghast.getWorld().dropItemNaturally(ghast.getLocation(),stack);
    }

    public boolean web(Player p){
        try{
            if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) return false;
            else return true;
        }catch (Exception e){
            return false;
        }
    }

}
