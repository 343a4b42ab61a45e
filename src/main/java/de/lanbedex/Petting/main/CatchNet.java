package de.lanbedex.Petting.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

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
 * Names the given stack as the catch net. It keeps one caught entity for each player and spawns a
 * new one of that type on that player's block click.
 */
public class CatchNet extends ItemStack implements Listener {

	private ItemStack stack;
	/**
	 * Holds one entity for each player name. A new catch replaces that player's old one without
	 * releasing it.
	 */
	private HashMap<String, LivingEntity> storage = new HashMap<>();
	private Main main;
	// players whose click caught an entity, so the same click does not release it again
	private List<Player> stopIt = new ArrayList<>();
	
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
		// click. The placed item is judged, from whichever hand it comes.
		if(ev.getItemInHand().getItemMeta().getDisplayName().contains("Catch")) {ev.setCancelled(true);}
		
	}
	
	@EventHandler
	public void onStorageEntity(PlayerInteractAtEntityEvent ev) {
		if(ev.getPlayer().getEquipment().getItemInMainHand() == null) {return;}
		
		try {
			if(!ev.getPlayer().getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {return;}
			
			if(ev.getHand() != EquipmentSlot.HAND) {return;}
			// Set as soon as a net click on an entity is seen, even when the entity is not living.
			// An entity click fires no block click, so the flag is cleared one tick later, when
			// this click is over.
			stopIt.add(ev.getPlayer());
			Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {

				@Override
				public void run() {
					stopIt.remove(ev.getPlayer());
				}

			}, 1);
			// A player is not caught: removing one fails, and a player is never spawned again.
			if(ev.getRightClicked() instanceof LivingEntity && !(ev.getRightClicked() instanceof Player)) {
				LivingEntity ent = (LivingEntity)ev.getRightClicked();
				// Runs one tick later, after this interact event has finished.
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {

					@Override
					public void run() {
						// The reference is kept after remove(). Later code reads only its name and
						// type.
						storage.put(ev.getPlayer().getName(), ent);
						ent.remove();
						ItemMeta meta = stack.getItemMeta();
						meta.setLore(Arrays.asList("§7Right click an entity to catch it!","§7Stored: " + ent.getName()));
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
		if(stopIt.remove(ev.getPlayer())) {return;}
		if(storage.get(ev.getPlayer().getName()) == null) {ev.getPlayer().sendMessage("§7[§cGameRules§7] There is no entity in it.");}
		else {
			
			// spawn a new entity of the stored type on top of the clicked block
			Location loc = new Location(ev.getClickedBlock().getWorld(), ev.getClickedBlock().getX(),ev.getClickedBlock().getY() + 1, ev.getClickedBlock().getZ());
			// Spawns a new entity of the stored type. Name, health and other data of the caught
			// entity are not carried over.
			ev.getClickedBlock().getLocation().getWorld().spawnEntity(loc,storage.get(ev.getPlayer().getName()).getType());
			storage.remove(ev.getPlayer().getName());
			ItemMeta meta = stack.getItemMeta();
			meta.setLore(Arrays.asList("§7Right click an entity to catch it!"));
			stack.setItemMeta(meta);
		}
		
	}

	public void setStorage(Player p, LivingEntity storage) {
		this.storage.put(p.getName(), storage);
	}

	public LivingEntity getStorage(Player p) {
		return storage.get(p.getName());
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
