package de.lanbedex.Petting.listener;

import de.lanbedex.Petting.main.HomingTask;
import de.lanbedex.Petting.main.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class SkeletonListener implements Listener {
	private Main main;
	/**
	 * Shared by every pending shot. Each delayed task overwrites it and reads it back at once, and
	 * scheduler tasks run one at a time on the main thread.
	 */
	private Entity target = null;
	/**
	 * Arrows from such bows that have neither hit nor become invalid. onAimbotHit checks this list
	 * to decide whether to explode.
	 */
	private List<Arrow> list = new ArrayList<Arrow>();
	public SkeletonListener(Main main) {
		this.main = main;
	}
	@EventHandler
	public void onPet(PlayerInteractAtEntityEvent ev) {
		if (ev.getRightClicked().getType() != EntityType.SKELETON) return;
		if (ev.getHand() != EquipmentSlot.HAND) return;
		if (web(ev.getPlayer())) return;
		ItemStack stack = new ItemStack(Material.BOW);
		ItemMeta meta = stack.getItemMeta();
		// Passing true lifts the level cap, which Power 10 needs.
		meta.addEnchant(Enchantment.ARROW_DAMAGE, 10, true);
		meta.setDisplayName("§7§kA§r §aAimbot Bow §7§kA§r");
		stack.setItemMeta(meta);
		ev.getRightClicked().getWorld().dropItemNaturally(ev.getRightClicked().getLocation(), stack);
	}
	@EventHandler
	public void onAimbotShot(EntityShootBowEvent ev) {
		if (!(ev.getBow().getItemMeta().getDisplayName().contains("imbot"))) return;
		Arrow arrow = (Arrow) ev.getProjectile();
		// Arrows gone without a hit, such as out of the world, are dropped from the list.
		list.removeIf(a -> !a.isValid());
		list.add(arrow);
		// 60 ticks is about three seconds at 20 ticks per second. The search then uses the
		// shooter's facing at that moment, not at the time of the shot.
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			public void run() {
				// The last matching entity in iteration order wins. If none matches, the target
				// stays null and the arrow is not steered.
				target = null;
				// Searches a box reaching 100 blocks on each axis from the shooter. Dropped items
				// are never chosen as a target.
				for (Entity ent : ev.getEntity().getNearbyEntities(100, 100, 100)) {
					if (getLookingAt(ev.getEntity(), ent) && ent.getType() != EntityType.DROPPED_ITEM)
						target = ent;
					}
				// Any exception from the homing task is swallowed, leaving the arrow on its normal
				// flight.
				try {
					HomingTask task = new HomingTask(arrow, target, main);
					task.run();
				} catch (Exception e) {}
			}
		}, 60L);
	}
	public boolean web(Player p) {
		try {
			if (!(p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch"))) return false;
			return true;
		} catch (Exception e) { return false; }
	}
	@EventHandler
	public void onAimbotHit(ProjectileHitEvent ev) {
		if (!(list.contains(ev.getEntity()))) return;
		World w = ev.getEntity().getLocation().getWorld();
		TNTPrimed tnt = (TNTPrimed) w.spawnEntity(ev.getEntity().getLocation(), EntityType.PRIMED_TNT);
		tnt.setFuseTicks(1);
		list.remove(ev.getEntity());
	}
	/**
	 * Returns true when the dot product of the unit vector from the eyes to the entity's location
	 * and the view direction exceeds 0.99. That means an angle under about 8 degrees: at 50
	 * blocks, the entity must be within roughly 7 blocks of the aim line.
	 */
	private boolean getLookingAt(LivingEntity shooter, Entity entity) {
		Location eye = shooter.getEyeLocation();

		Vector toEntity = entity.getLocation().toVector().subtract(eye.toVector());
		double dot = toEntity.normalize().dot(eye.getDirection());

		if(dot > 0.99D) return true;
		else return false;
	}
}
