/*
 * Petting a pig with the main hand sets it to 4 health and spawns five arrows high above it, each
 * handed with the pig and the plugin to a HomingTask whose run is called at once. The pig is kept
 * in list, and when a listed pig dies its drops are replaced by one named, enchanted porkchop and
 * the pig is taken off the list. Eating a porkchop with that name and the channeling enchantment
 * adds 2 to the player's base max health. web skips clicks while the main-hand item's name
 * contains "Catch".
 */
package de.lanbedex.Petting.listener;

import de.lanbedex.Petting.main.HomingTask;
import de.lanbedex.Petting.main.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PigListener implements Listener {

    /**
     * Holds pigs that were petted and have not yet died; onPet fills it and onPigDeath takes out
     * one entry per death. Each pet adds an entry, so a pig petted twice is listed twice.
     */
    private List<Pig> list = new ArrayList<>();

    private Main main;

    public PigListener(Main main) {this.main = main;}

    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev) {
        if(ev.getRightClicked().getType() != EntityType.PIG) {return;}
        if(ev.getHand() != EquipmentSlot.HAND) {return;}
        if(this.web(ev.getPlayer())) {return;}
        list.add((Pig) ev.getRightClicked());
        LivingEntity pig = (LivingEntity) ev.getRightClicked();
        // 4 health points is two hearts.
        pig.setHealth(4);
        Location loc1 = ev.getRightClicked().getLocation();
        Location loc = new Location(loc1.getWorld(), loc1.getX(), loc1.getY(), loc1.getZ(),0,-90);
        // The offsets spread the five arrows around the pig, from 60 to 800 blocks above it and up
        // to 21 blocks out on x and z.
        Location arrowLoc = new Location(loc.getWorld(), loc.getX()+4, loc.getY()+100, loc.getZ()+3);
        Location arrowLoc1 = new Location(loc.getWorld(), loc.getX()-21, loc.getY()+800, loc.getZ()+12);
        Location arrowLoc2 = new Location(loc.getWorld(), loc.getX()+14, loc.getY()+120, loc.getZ()-3);
        Location arrowLoc3 = new Location(loc.getWorld(), loc.getX()+2, loc.getY()+150, loc.getZ()-18);
        Location arrowLoc4 = new Location(loc.getWorld(), loc.getX()-13, loc.getY()+60, loc.getZ()-16);
        Arrow arrow = (Arrow) loc.getWorld().spawnEntity(arrowLoc, EntityType.ARROW);
        HomingTask missle = new HomingTask(arrow, pig, main);
        // run is called directly on this thread, not scheduled.
        missle.run();
        Arrow arrow1 = (Arrow) loc.getWorld().spawnEntity(arrowLoc1, EntityType.ARROW);
        HomingTask missle1 = new HomingTask(arrow1, pig, main);
        missle1.run();
        Arrow arrow2 = (Arrow) loc.getWorld().spawnEntity(arrowLoc2, EntityType.ARROW);
        HomingTask missle2 = new HomingTask(arrow2, pig, main);
        missle2.run();
        Arrow arrow3 = (Arrow) loc.getWorld().spawnEntity(arrowLoc3, EntityType.ARROW);
        HomingTask missle3 = new HomingTask(arrow3, pig, main);
        missle3.run();
        Arrow arrow4 = (Arrow) loc.getWorld().spawnEntity(arrowLoc4, EntityType.ARROW);
        HomingTask missle4 = new HomingTask(arrow4, pig, main);
        missle4.run();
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
    public void onPigDeath(EntityDeathEvent ev) {
        if(!this.list.contains(ev.getEntity())) {return;}
        // Clearing first means the pig's usual drops are replaced, not added to.
        ev.getDrops().clear();
        ItemStack stack = new ItemStack(Material.PORKCHOP);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName("§5Pig's Heart");
        // The hidden channeling enchantment is what onHeartEat checks besides the name.
        meta.addEnchant(Enchantment.CHANNELING, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        stack.setItemMeta(meta);
        ev.getDrops().add(stack);
        this.list.remove(ev.getEntity());
    }

    @EventHandler
    public void onHeartEat(PlayerItemConsumeEvent ev) {
        // Only the real drop counts: a name can be given at an anvil, the channeling from onPigDeath
        // can't.
        if(!ev.getItem().getItemMeta().getDisplayName().contains("Pig's") || ev.getItem().getEnchantmentLevel(Enchantment.CHANNELING) == 0) {return;}
        // Base max health rises by 2, one heart, for each heart eaten: 20 becomes 22, then 24.
        ev.getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(ev.getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() + 2);
        ev.getPlayer().playSound(ev.getPlayer().getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 100,100);
    }
}
