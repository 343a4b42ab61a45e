/*
 * Turns a petted cat into a named thief that takes the player's whole inventory, then drops the
 * stolen items where it dies. Only the latest thief cat and its 45-slot loot inventory are held.
 * The pet handler fills both fields, and the death handler reads them.
 */
package de.lanbedex.Petting.listener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Cat;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CatListener implements Listener {
    private Inventory inv;
    private Cat cat;

    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev) {
        if (ev.getRightClicked().getType() != EntityType.CAT) {return;}
        if (ev.getHand() != EquipmentSlot.HAND) {return;}

        try {
            // Clicking the current thief again does nothing, so its loot is not overwritten. The
            // comparison is by reference.
            if (ev.getRightClicked() == cat) {return;}
        } catch (Exception e) {

        }

        if (web(ev.getPlayer())) {return;}

        // This replaces the fields, so an earlier thief no longer drops anything on death.
        Cat cat = (Cat) ev.getRightClicked();
        cat.setCustomName("§rThief");
        cat.setCustomNameVisible(true);
        this.cat = cat;

        inv = Bukkit.createInventory(null, 45);
        // Every non-null stack is copied before the clear below, so the items move to the cat's
        // loot instead of being lost.
        for (ItemStack stack : ev.getPlayer().getInventory()) {
            if (stack != null) {
                inv.addItem(stack);
            }
        }
        ev.getPlayer().sendMessage("§7[§aGameRules§7] She stole your inventory! §cKill §7her");

        ev.getPlayer().getInventory().clear();

    }
    @EventHandler
    public void onCatDeath(EntityDeathEvent ev) {
        // Before any theft cat is null, so this returns before inv is read.
        if (ev.getEntity() != cat) {return;}
        for (ItemStack stack : inv) {
            if (stack != null) {
                // dropItemNaturally scatters each stack slightly around the death spot.
                ev.getEntity().getWorld().dropItemNaturally(ev.getEntity().getLocation(), stack);
            }
        }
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
