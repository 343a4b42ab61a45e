/*
 * Turns a horse, mule, llama or donkey that a player right-clicks with the main hand into a tamed,
 * saddled skeleton horse, with a lightning strike at the spot. Each of the four handlers checks
 * for one entity type and then runs the same steps: copy the location, remove the clicked animal,
 * spawn the skeleton horse there, strike lightning and equip the new mount. No state is kept
 * between events. Any click is skipped when web reports that the main-hand item's name contains
 * "Catch".
 */
package de.lanbedex.Petting.listener;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.SkeletonHorse;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class HorseListener implements Listener {

    /**
     * Handles right-clicks on horses only. The interact event fires once for each hand, so the
     * HAND check keeps the swap to a single run per click.
     */
    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev) {
        if(ev.getRightClicked().getType() != EntityType.HORSE) {return;}
        if(ev.getHand() != EquipmentSlot.HAND) {return;}
        if(this.web(ev.getPlayer())) {return;}
        Location loc = ev.getRightClicked().getLocation();
        // The copy is made before remove and keeps yaw and pitch, so the new mount stands and
        // faces where the old one did.
        Location realLoc = new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
        ev.getRightClicked().remove();
        // The cast holds because spawnEntity is asked for SKELETON_HORSE.
        SkeletonHorse horse = (SkeletonHorse) loc.getWorld().spawnEntity(realLoc, EntityType.SKELETON_HORSE);
        loc.getWorld().spawnEntity(loc, EntityType.LIGHTNING);
        horse.setTamed(true);
        horse.getInventory().setSaddle(new ItemStack(Material.SADDLE));
        // Amplifier 7 is Speed VIII, and a duration of Integer.MAX_VALUE ticks keeps it on for as
        // long as the horse lives.
        horse.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 7));
    }

    // MULE

    @EventHandler
    public void onPetMule(PlayerInteractAtEntityEvent ev) {
        if(ev.getRightClicked().getType() != EntityType.MULE) {return;}
        if(ev.getHand() != EquipmentSlot.HAND) {return;}
        if(this.web(ev.getPlayer())) {return;}
        Location loc = ev.getRightClicked().getLocation();
        Location realLoc = new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
        ev.getRightClicked().remove();
        SkeletonHorse horse = (SkeletonHorse) loc.getWorld().spawnEntity(realLoc, EntityType.SKELETON_HORSE);
        loc.getWorld().spawnEntity(loc, EntityType.LIGHTNING);
        horse.setTamed(true);
        horse.getInventory().setSaddle(new ItemStack(Material.SADDLE));
        horse.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 7));
    }

    /**
     * Runs the same swap as onPet, for llamas.
     */
    @EventHandler
    public void onPetLlama(PlayerInteractAtEntityEvent ev) {
        if(ev.getRightClicked().getType() != EntityType.LLAMA) {return;}
        if(ev.getHand() != EquipmentSlot.HAND) {return;}
        if(this.web(ev.getPlayer())) {return;}
        Location loc = ev.getRightClicked().getLocation();
        Location realLoc = new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
        ev.getRightClicked().remove();
        SkeletonHorse horse = (SkeletonHorse) loc.getWorld().spawnEntity(realLoc, EntityType.SKELETON_HORSE);
        loc.getWorld().spawnEntity(loc, EntityType.LIGHTNING);
        horse.setTamed(true);
        horse.getInventory().setSaddle(new ItemStack(Material.SADDLE));
        horse.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE,7));
    }

    // DONKEY

    @EventHandler
    public void onPetDonkey(PlayerInteractAtEntityEvent ev) {
        if(ev.getRightClicked().getType() != EntityType.DONKEY) {return;}
        if(ev.getHand() != EquipmentSlot.HAND) {return;}
        if(this.web(ev.getPlayer())) {return;}
        Location loc = ev.getRightClicked().getLocation();
        Location realLoc = new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
        ev.getRightClicked().remove();
        SkeletonHorse horse = (SkeletonHorse) loc.getWorld().spawnEntity(realLoc, EntityType.SKELETON_HORSE);
        loc.getWorld().spawnEntity(loc, EntityType.LIGHTNING);
        horse.setTamed(true);
        horse.getInventory().setSaddle(new ItemStack(Material.SADDLE));
        horse.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE,7));
    }

    /**
     * Returns true only when the main-hand item's display name contains "Catch", and the handlers
     * in this class then leave the click alone. Any exception along the chain, such as one from an
     * item without meta, counts as false, so the click goes ahead.
     */
    public boolean web(Player p) {
        try {
            if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {return false;}
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
