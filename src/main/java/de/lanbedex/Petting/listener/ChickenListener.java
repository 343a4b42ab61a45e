/*
 * Lets a player pick up a chicken by petting it and carry it as a passenger. Right-clicking the
 * carried chicken shoots an egg that becomes primed TNT where it lands. While carrying, the player
 * falls slowly and takes no damage from block explosions or TNT, the carried chicken takes no
 * damage at all, and sneaking sets it down. The egg list links the shoot handler to the hit
 * handler, and the clicked list holds back one click per mounting.
 */
package de.lanbedex.Petting.listener;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ChickenListener implements Listener {
    /**
     * Eggs launched by carriers; only these turn into TNT on hit.
     */
    private List<Egg> list = new ArrayList<>();
    /**
     * Players whose click that mounted the chicken was already swallowed.
     */
    private List<Player> clicked = new ArrayList<>();

    @EventHandler
    public void onShoot(PlayerInteractAtEntityEvent ev) {
        if (ev.getPlayer().getType() != EntityType.PLAYER) {return;}
        if (ev.getRightClicked().getType() != EntityType.CHICKEN) {}

        if (web(ev.getPlayer())) {
            return;
        }
        if (ev.getHand() != EquipmentSlot.HAND) {return;}
        // A passenger is required, and the next check requires the click to land on the first
        // passenger, the carried chicken.
        if (ev.getPlayer().getPassengers().size() == 0) {return;}

        if (ev.getRightClicked() != ev.getPlayer().getPassengers().get(0)) {return;}

        // the click that mounted the chicken does not shoot
        if (!clicked.contains(ev.getPlayer())) {
            clicked.add(ev.getPlayer());
            return;
        }

        Player player = ev.getPlayer();
        Egg egg = player.launchProjectile(Egg.class);
        // The look direction is a unit vector, so the egg leaves at 1.6 blocks per tick.
        egg.setVelocity(player.getLocation().getDirection().multiply(1.6));

        // Eggs gone without a hit, such as out of the world, are dropped from the list.
        list.removeIf(e -> !e.isValid());
        list.add(egg);

    }

    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev) {
        if (ev.getRightClicked().getType() != EntityType.CHICKEN) {return;}
        if (ev.getHand() != EquipmentSlot.HAND) {return;}
        if (web(ev.getPlayer())) {return;}

        // Each petting click seats the clicked chicken on top of the player as a passenger.
        ev.getPlayer().addPassenger(ev.getRightClicked());
    }

    @EventHandler
    public void onMove(PlayerMoveEvent ev) {
        if (ev.getPlayer().getPassengers().size() == 0) {return;}
        // Fall distance is in blocks. Each move renews the one-second, 20-tick effect, so it lasts
        // as long as the fall continues.
        if (ev.getPlayer().getFallDistance() > 2) {
            ev.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 20, 0));
        }
    }

    @EventHandler
    public void onSneak(PlayerToggleSneakEvent ev) {
        if (ev.getPlayer().getPassengers().size() == 0) {return;}
        // Only a chicken is taken down, but the clicked entry is cleared either way.
        if (ev.getPlayer().getPassengers().get(0).getType() == EntityType.CHICKEN) {
            ev.getPlayer().removePassenger(ev.getPlayer().getPassengers().get(0));
        }
        // Reset on every sneak, so this player's next mounting click is again swallowed.
        clicked.remove(ev.getPlayer());
    }

    @EventHandler
    public void onHit(EntityDamageEvent ev) {
        if (ev.getEntity().getType() != EntityType.CHICKEN) {return;}
        // Only a chicken whose vehicle is a player, that is one being carried, is protected, and
        // from every damage cause.
        if (ev.getEntity().getVehicle() == null) {return;}
        if (ev.getEntity().getVehicle().getType() != EntityType.PLAYER) {return;}
        ev.setCancelled(true);
    }

    @EventHandler
    public void onPlayerHit(EntityDamageEvent ev) {
        if (ev.getEntity().getType() != EntityType.PLAYER) {return;}
        if (ev.getEntity().getPassengers().size() == 0) {return;}
        // Block explosions and primed TNT, such as from the carrier's own eggs, are cancelled, and
        // only while the player carries some passenger.
        if (ev.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION
                || ev instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent) ev).getDamager() instanceof TNTPrimed){
            ev.setCancelled(true);
        }
    }

    @EventHandler
    public void onEggBreak(ProjectileHitEvent ev) {
        if (list.contains(ev.getEntity())) {
            // The cast holds because spawning PRIMED_TNT yields a TNTPrimed.
            TNTPrimed tnt = (TNTPrimed) ev.getEntity().getWorld().spawnEntity(ev.getEntity().getLocation(), EntityType.PRIMED_TNT);
            // A one-tick fuse makes it explode almost at once at the hit point.
            tnt.setFuseTicks(1);
            // Removing the egg means each egg triggers only one TNT.
            list.remove(ev.getEntity());
        }
    }

    // egg hatching is only allowed while some online player carries no passenger
    @EventHandler
    public void onBabySpawn(CreatureSpawnEvent ev) {
        if (ev.getSpawnReason() != CreatureSpawnEvent.SpawnReason.EGG) {return;}

        // Example: with two players online, one carrying and one not, the loop returns at the
        // second player and the chick hatches. With no players online, the loop is empty and
        // hatching is cancelled.
        for (Player p : Bukkit.getServer().getOnlinePlayers()) {
            if (p.getPassengers().size() == 0) {return;}
        }
        ev.setCancelled(true);
    }

    // true if the player holds an item whose name contains "Catch"
    public boolean web(Player p) {
        try {
            // Any exception along this call chain, such as missing item meta, counts as false.
            if (p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
