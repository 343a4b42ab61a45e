package de.lanbedex.Petting.listener;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class SilverfishListener implements Listener {
	@EventHandler
	public void onPet(PlayerInteractAtEntityEvent ev) {
		if (ev.getRightClicked().getType() != EntityType.SILVERFISH) return;
		if (ev.getHand() != EquipmentSlot.HAND) return;
		// The cast holds because the type check above admits only silverfish, which are living
		// entities.
		LivingEntity l = (LivingEntity) ev.getRightClicked();
		l.setHealth(0);
		l.getWorld().spawnEntity(l.getLocation(), EntityType.SILVERFISH);
		l.getWorld().spawnEntity(l.getLocation(), EntityType.SILVERFISH);
		l.getWorld().spawnEntity(l.getLocation(), EntityType.SILVERFISH);
		l.getWorld().spawnEntity(l.getLocation(), EntityType.SILVERFISH);
	}
}
