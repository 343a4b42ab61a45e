/*
 * Gives a player who right-clicks a witch with the main hand one random potion effect, unless the
 * held item's display name contains "Catch", which is the test web makes.
 */
package de.lanbedex.Petting.listener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class WitchListener implements Listener{

	@EventHandler
	public void onPet(PlayerInteractAtEntityEvent ev) {
		if(ev.getRightClicked().getType() != EntityType.WITCH) {return;}
		
		// The interaction event is fired for each hand, so only the main-hand call goes on and one
		// click gives one effect.
		if(ev.getHand() != EquipmentSlot.HAND) {return;}
		
		if(web(ev.getPlayer())) {return;}
		
		try {
			List<PotionEffectType> effectList = new ArrayList<PotionEffectType>();
			
			for(PotionEffectType potion : PotionEffectType.values()) {
				effectList.add(potion);
			}
			// pick a random effect type
			Collections.shuffle(effectList);
			PotionEffectType effectType = effectList.get(0);
			
			// 1200 ticks is one minute; the amplifier runs from 0 to 19 because the cast floors a
			// value below 20, so a draw of 0.73 gives 14.
			PotionEffect effect = new PotionEffect(effectType,1200,(int)(Math.random() * 20));
			ev.getPlayer().addPotionEffect(effect);
			} 
		catch (Exception e) {}
	}
	
	
	
	// true if the player holds the catch net in the main hand
	public boolean web(Player p) {
		// Any failure along this chain, such as a null item meta, counts as not holding the net.
		try {
			if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {return false;}
		} catch (Exception e) {return false;}
		return true;
	}
}
