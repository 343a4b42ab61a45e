package de.lanbedex.Petting.listener;

import de.lanbedex.Petting.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class SquidListener implements Listener {
	private Main main;
	public SquidListener(Main main) {
		this.main = main;
	}
	@EventHandler
	public void onPet(PlayerInteractAtEntityEvent ev) {
		if (ev.getRightClicked().getType() != EntityType.SQUID) return;
		if (ev.getHand() != EquipmentSlot.HAND) return;
		if (web(ev.getPlayer())) return;
		// The player becomes a passenger before the launch, so the rider goes up with the squid.
		ev.getRightClicked().addPassenger(ev.getPlayer());
		ev.getPlayer().sendMessage("§7[§9Squid§7] AHHHH get off!!!");
		ev.getRightClicked().setVelocity(ev.getRightClicked().getVelocity().setY(30));
		Entity squid = ev.getRightClicked();
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			public void run() {
				// Reapplies the current velocity with only its vertical part replaced, so
				// horizontal motion carries on.
				ev.getRightClicked().setVelocity(ev.getRightClicked().getVelocity().setY(12));
			}
		}, 7L);
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			public void run() {
				// About three seconds after the pet, the effect plays wherever the squid has
				// flown.
				Location loc = squid.getLocation();
				squid.getWorld().playEffect(loc, Effect.FIREWORK_SHOOT, 100);
				squid.remove();
			}
		}, 60L);
	}
	public boolean web(Player p) {
		try {
			if (!(p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch"))) return false;
			return true;
		} catch (Exception e) { return false; }
	}
}
