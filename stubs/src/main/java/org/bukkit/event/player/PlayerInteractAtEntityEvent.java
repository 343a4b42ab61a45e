// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {

    public PlayerInteractAtEntityEvent(Player player, Entity rightClicked, EquipmentSlot hand) {
        super(player, rightClicked, hand);
    }
}
