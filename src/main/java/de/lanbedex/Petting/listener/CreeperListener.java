/*
 * Lets a player turn a petted creeper into a marked snowball. When that snowball is thrown and
 * lands, it spawns an ignited creeper with a larger blast that does no damage to players. onPet
 * drops the item, and onCreeperingShot records snowballs thrown while holding it. onCreeperingHit
 * turns a recorded snowball's hit into the creeper. onCreeperDamagesPlayer zeroes explosion damage
 * to players when the damager's custom name carries the marker.
 */
package de.lanbedex.Petting.listener;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CreeperListener implements Listener{

    /**
     * Live snowballs thrown from the marked item; an entry leaves when it hits, or when it is
     * found invalid at the next launch.
     */
    private List<Snowball> snowballs = new ArrayList<>();

    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev){
        if(ev.getRightClicked().getType() != EntityType.CREEPER) return;
        if(ev.getHand() != EquipmentSlot.HAND) return;
        if(web(ev.getPlayer())) return;
        ItemStack stack = new ItemStack(Material.SNOWBALL);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName("§7§kA§r§a Creeper in a snowball §7§kA§r");
        // The localized name is the marker the launch handler checks; the display name only
        // matters to players.
        meta.setLocalizedName("creeper");
        stack.setItemMeta(meta);
        ev.getRightClicked().getWorld().dropItem(ev.getRightClicked().getLocation(),stack);
    }

    @EventHandler
    public void onCreeperingShot(ProjectileLaunchEvent ev){
        if(ev.getEntity().getType() != EntityType.SNOWBALL) return;
        if(!(ev.getEntity().getShooter() instanceof Player)) return;
        Player p = (Player) ev.getEntity().getShooter();
        // Reads the item still in the throwing hand at launch time: the main hand when it holds a
        // snowball, else the off hand.
        ItemStack thrown = p.getEquipment().getItemInMainHand().getType() == Material.SNOWBALL ? p.getEquipment().getItemInMainHand() : p.getEquipment().getItemInOffHand();
        if(!thrown.getItemMeta().getLocalizedName().contains("creeper")) return;
        Snowball snowball = (Snowball) ev.getEntity();
        // Snowballs gone without a hit, such as out of the world, are dropped from the list.
        snowballs.removeIf(s -> !s.isValid());
        snowballs.add(snowball);
    }

    @EventHandler
    public void onCreeperingHit(ProjectileHitEvent ev){
        // Only recorded snowballs spawn a creeper; other snowballs are left alone.
        if(!snowballs.contains(ev.getEntity())) return;
        World w = ev.getEntity().getLocation().getWorld();
        Creeper creep = (Creeper) w.spawnEntity(ev.getEntity().getLocation(), EntityType.CREEPER);
        // Radius and custom name are set before ignite; the name is what onCreeperDamagesPlayer
        // looks for.
        creep.setExplosionRadius(10);
        creep.setCustomName("AWWWW MAN");
        creep.ignite();
        snowballs.remove(ev.getEntity());
    }

    @EventHandler
    public void onCreeperDamagesPlayer(EntityDamageByEntityEvent ev){
        // Only explosion damage to players is considered. A damager that isn't a LivingEntity, or
        // has no custom name, throws, and the empty catch then leaves the damage unchanged.
        if(ev.getCause() != EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) return;
        if(!(ev.getEntity() instanceof Player)) return;
        try{
            LivingEntity l = (LivingEntity) ev.getDamager();
            if(l.getCustomName().contains("AWWWW MAN")){
                ev.setDamage(0);
            }
        }catch (Exception e){

        }
    }

    /**
     * True when the main-hand item's display name contains Catch, which makes onPet skip; any
     * exception while reading it gives false.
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
