/*
 * Right-clicking an iron golem with the main hand gives the player an iron-block helmet, strong
 * resistance and an anvil sound, then replaces the golem with an iron T of four blocks topped by a
 * carved pumpkin. onPet records the golem's location in loc, and onGolemBuild cancels any
 * golem-build spawn within three blocks of it on each axis, so placing those blocks yields no new
 * golem. Only the latest pet's location is kept. web skips clicks while the main-hand item's name
 * contains "Catch".
 */
package de.lanbedex.Petting.listener;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class IrongolemListener implements Listener {



@EventHandler
public void onPet(PlayerInteractAtEntityEvent ev) {
    if(ev.getRightClicked().getType() != EntityType.IRON_GOLEM) {return;}
    if(ev.getHand() != EquipmentSlot.HAND) {return;}
    if(this.web(ev.getPlayer())) {return;}
    // Replaces any helmet the player already wears; the old one is not given back.
    ev.getPlayer().getInventory().setHelmet(new ItemStack(Material.IRON_BLOCK));
    // Amplifier 9 is level ten, and 3600 ticks at 20 per second is three minutes.
    ev.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 3600, 9));
    ev.getPlayer().playSound(ev.getPlayer().getLocation(), Sound.BLOCK_ANVIL_BREAK, 100, 100);
    // This is stored before the blocks are placed, so a golem-build spawn caused by them is
    // already caught by onGolemBuild.
    loc = ev.getRightClicked().getLocation();
    Location block1 = ev.getRightClicked().getLocation();
    // block1 is the golem's own spot, block2 is one above it, block3 and block4 flank block2 on
    // the x axis, and block5 sits two above block1.
    Location block2 = new Location(block1.getWorld(), block1.getX(), block1.getY()+1, block1.getZ());
    Location block3 = new Location(block1.getWorld(), block1.getX()+1, block1.getY()+1, block1.getZ());
    Location block4 = new Location(block1.getWorld(), block1.getX()-1, block1.getY()+1, block1.getZ());
    Location block5 = new Location(block1.getWorld(), block1.getX(), block1.getY()+2, block1.getZ());
    ev.getRightClicked().remove();
    block1.getWorld().getBlockAt(block1).setType(Material.IRON_BLOCK);
    block2.getWorld().getBlockAt(block2).setType(Material.IRON_BLOCK);
    block3.getWorld().getBlockAt(block3).setType(Material.IRON_BLOCK);
    block4.getWorld().getBlockAt(block4).setType(Material.IRON_BLOCK);
    // The pumpkin is set last, after all four iron blocks are in place.
    block5.getWorld().getBlockAt(block5).setType(Material.CARVED_PUMPKIN);
    ev.getPlayer().sendMessage("§7[§6Iron Golem§7] You stole my soul!");
}

/**
 * Written by onPet and read by onGolemBuild. It is null until the first pet, and while it is null
 * onGolemBuild lets every build through.
 */
private Location loc;

@EventHandler
public void onGolemBuild(CreatureSpawnEvent ev) {
    if(ev.getSpawnReason() != CreatureSpawnEvent.SpawnReason.BUILD_IRONGOLEM) {return;}
    if(loc == null) {return;}
    if(isNearby(ev.getLocation(), loc)) {
        ev.setCancelled(true);
    }
}

    /**
     * Bounds are inclusive and all three axes must pass: with loc at x 10, an x of 13 passes and
     * 13.5 fails.
     */
    public boolean isNearby(Location e, Location loc) {
        if (e.getX() <= loc.getX() + 3 && e.getX() >= loc.getX() - 3)
            if (e.getY() <= loc.getY() + 3 && e.getY() >= loc.getY() - 3)
                if (e.getZ() <= loc.getZ() + 3 && e.getZ() >= loc.getZ() - 3)
                    return true;
        return false;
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
