/*
 * Recolours a right-clicked sheep each time a player pets it with the main hand. A single counter
 * steps through eleven dye colours in a fixed cycle. The counter belongs to the listener, so every
 * sheep and every player advance the same sequence. A player whose held item's name contains
 * "Catch" leaves the sheep unchanged.
 */
package de.lanbedex.Petting.listener;

import org.bukkit.DyeColor;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class SheepListener implements Listener {
	/**
	 * Position in the cycle, from 1 to 11. Starting at 2 makes the first pet lime, the second
	 * yellow and the third orange.
	 */
	private int color = 2;
	@EventHandler
	public void onPet(PlayerInteractAtEntityEvent ev) {
		if (ev.getRightClicked().getType() != EntityType.SHEEP) return;
		if (ev.getHand() != EquipmentSlot.HAND) return;
		if (web(ev.getPlayer())) return;
		Sheep sheep = (Sheep) ev.getRightClicked();
		if (color == 1) {
			sheep.setColor(DyeColor.WHITE);
			color++;
			return;
		}
		if (color == 2) {
			sheep.setColor(DyeColor.LIME);
			color++;
			return;
		}
		if (color == 3) {
			sheep.setColor(DyeColor.YELLOW);
			color++;
			return;
		}
		if (color == 4) {
			sheep.setColor(DyeColor.ORANGE);
			color++;
			return;
		}
		if (color == 5) {
			sheep.setColor(DyeColor.RED);
			color++;
			return;
		}
		if (color == 6) {
			sheep.setColor(DyeColor.MAGENTA);
			color++;
			return;
		}
		if (color == 7) {
			sheep.setColor(DyeColor.PURPLE);
			color++;
			return;
		}
		if (color == 8) {
			sheep.setColor(DyeColor.LIGHT_BLUE);
			color++;
			return;
		}
		if (color == 9) {
			sheep.setColor(DyeColor.BLUE);
			color++;
			return;
		}
		if (color == 10) {
			sheep.setColor(DyeColor.BLACK);
			color++;
			return;
		}
		// Light gray wraps the counter back to 1, so the pet after it turns the sheep white and
		// the cycle starts again.
		if (color == 11) {
			sheep.setColor(DyeColor.LIGHT_GRAY);
			color = 1;
			return;
		}
	}
	/**
	 * True only when the main-hand item's display name contains "Catch". Any exception along the
	 * chain, such as from an item without meta, yields false.
	 */
	public boolean web(Player p) {
		try {
			if (!(p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch"))) return false;
			return true;
		} catch (Exception e) { return false; }
	}
}
