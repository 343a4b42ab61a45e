package de.lanbedex.Petting.main;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Names the given stack as the catch net. It keeps one caught entity and spawns a new one of that
 * type on a block click.
 */
public class CatchNet extends ItemStack implements Listener {

	private ItemStack stack;
	/**
	 * Holds one entity at a time. A new catch replaces the old one without releasing it.
	 */
	private LivingEntity storage = null;
	private Main main;
	// set when a click caught an entity, so the same click does not release it again
	private boolean stopIt = false;
	
	public CatchNet(ItemStack stack, Main main) {
		this.stack = stack;
		ItemMeta meta = stack.getItemMeta();
		// The "Catch" in this name is what every listener's web check and notWeb match.
		meta.setDisplayName("§aCatch Net");
		meta.setLore(Arrays.asList("§7Right click an entity to catch it!"));
		this.stack.setItemMeta(meta);
		this.main = main;
	}
	
	@EventHandler
	public void onPlaceCobweb(BlockPlaceEvent ev) {
		// The named cobweb is never placed, so right-clicking a block with it stays a release
		// click.
		if(ev.getPlayer().getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {ev.setCancelled(true);}
		
	}
	
	@EventHandler
	public void onStorageEntity(PlayerInteractAtEntityEvent ev) {
		if(ev.getPlayer().getEquipment().getItemInMainHand() == null) {return;}
		
		try {
			if(!ev.getPlayer().getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {return;}
			
			if(ev.getHand() != EquipmentSlot.HAND) {return;}
			// Set as soon as a net click on an entity is seen, even when the entity is not living.
			stopIt = true;
			if(ev.getRightClicked() instanceof LivingEntity) {
				LivingEntity ent = (LivingEntity)ev.getRightClicked();
				// Runs one tick later, after this interact event has finished.
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {

					@Override
					public void run() {
						// The reference is kept after remove(). Later code reads only its name and
						// type.
						storage = ent;
						ent.remove();
						ItemMeta meta = stack.getItemMeta();
						meta.setLore(Arrays.asList("§7Right click an entity to catch it!","§7Stored: " + storage.getName()));
						stack.setItemMeta(meta);
						
						ev.getPlayer().sendMessage("§7[§cGameRules§7] Entity §acatched");
					}
					
				}, 1);
			}
			else {ev.getPlayer().sendMessage("§7[§cGameRules§7] This is §cnot §7a valid entity");}	
		} catch (Exception ex) {}
	}
	
	
	
	
	@EventHandler
	public void onReleaseEntity(PlayerInteractEvent ev) {
		if(ev.getAction() != Action.RIGHT_CLICK_BLOCK) {return;}
		if(ev.getHand() != EquipmentSlot.HAND) {return;}
		if(ev.getItem() == null) {return;}
		if(!ev.getItem().getItemMeta().getDisplayName().contains("Catch")){return;}
		if(stopIt) {stopIt = false; return;}
		if(storage == null) {ev.getPlayer().sendMessage("§7[§cGameRules§7] There is no entity in it.");}
		else {
			
			// spawn a new entity of the stored type on top of the clicked block
			Location loc = new Location(ev.getClickedBlock().getWorld(), ev.getClickedBlock().getX(),ev.getClickedBlock().getY() + 1, ev.getClickedBlock().getZ());
			// Spawns a new entity of the stored type. Name, health and other data of the caught
			// entity are not carried over.
			ev.getClickedBlock().getLocation().getWorld().spawnEntity(loc,storage.getType());
			storage = null;
			ItemMeta meta = stack.getItemMeta();
			meta.setLore(Arrays.asList("§7Right click an entity to catch it!"));
			stack.setItemMeta(meta);
		}
		
	}

	public void setStorage(LivingEntity storage) {
		this.storage = storage;
	}

	public LivingEntity getStorage() {
		return storage;
	}

	public ItemStack getStack() {
		return stack;
	}
	
	/**
	 * The inverse of web(). It also returns true when the item has no meta or no name.
	 */
	public boolean notWeb(Player p) {
		try {
			if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {return true;}
		} catch (Exception e) {return true;}
		return false;
	}
	
	
}
