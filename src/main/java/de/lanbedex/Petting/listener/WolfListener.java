/*
 * Tames an untamed wolf to the player who right-clicks it with the main hand and plays a panting
 * sound to that player, but not when the held item's name contains "Catch".
 */
package de.lanbedex.Petting.listener;

import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class WolfListener implements Listener{

	@EventHandler
	public void onPet(PlayerInteractAtEntityEvent ev) {
		if(ev.getRightClicked().getType() != EntityType.WOLF) {return;}
		
		if(ev.getHand() != EquipmentSlot.HAND) {return;}
		
		if(web(ev.getPlayer())) {return;}
		
		// The cast holds because the type check above lets only wolves through; an already tamed
		// wolf keeps its owner.
		Wolf wolf = (Wolf) ev.getRightClicked();
		if(wolf.isTamed()) {return;}
		wolf.setTamed(true);
		wolf.setOwner(ev.getPlayer());
		ev.getPlayer().playSound(wolf.getLocation(), Sound.ENTITY_WOLF_PANT, 100, 100);
	}
	
	
	
	// true if the player holds the catch net in the main hand
	public boolean web(Player p) {
		try {
			if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {return false;}
		} catch (Exception e) {return false;}
		return true;
	}
}
