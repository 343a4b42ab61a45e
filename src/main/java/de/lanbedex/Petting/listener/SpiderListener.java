package de.lanbedex.Petting.listener;

import de.lanbedex.Petting.main.CatchNet;
import de.lanbedex.Petting.main.Main;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class SpiderListener implements Listener {
	/**
	 * A single flag on this listener, shared by all players and never reset here. Only one net
	 * ever drops per listener instance.
	 */
	private boolean hasNet = false;
	private Main main;
	public SpiderListener(Main main) {
		this.main = main;
	}
	@EventHandler
	public void onPet(PlayerInteractAtEntityEvent ev) {
		if ((ev.getRightClicked().getType() != EntityType.SPIDER) && (ev.getRightClicked().getType() != EntityType.CAVE_SPIDER)) return;
		if (ev.getHand() != EquipmentSlot.HAND) return;
		if (web(ev.getPlayer())) return;
		if (hasNet) {
			ev.getPlayer().sendMessage("§7[§cGameRules§7] You already had a net, the limit of nets is §61");
		}
		else {
			CatchNet net = main.getNet();
			ev.getRightClicked().getWorld().dropItemNaturally(ev.getRightClicked().getLocation(), net.getStack());
			hasNet = true;
		}
	}
	public boolean web(Player p) {
		try {
			if (!(p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch"))) return false;
			return true;
		} catch (Exception e) { return false; }
	}
}
