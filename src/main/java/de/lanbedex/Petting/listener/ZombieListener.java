/*
 * Infests a player who right-clicks a zombie, zombie villager, drowned or zombified piglin with
 * the main hand, unless the held item's name contains "Catch". Each pet starts a repeating task
 * that, on every run, schedules one nausea burst and one slowness burst at random delays, plus a
 * delayed task that stops it later. taskIDs is shared by all handlers and lets a milk drink stop
 * the drinker's tasks early. Petting again while infested adds another task, so bursts stack.
 */
package de.lanbedex.Petting.listener;

import de.lanbedex.Petting.main.Main;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ZombieListener implements Listener{

	private Main main;
	/**
	 * The ids of the running repeating tasks, each with the player it infests. The four pet
	 * handlers add theirs, and the milk handler cancels the drinker's.
	 */
	private HashMap<Integer, Player> taskIDs = new HashMap<>();
	
	public ZombieListener(Main main) {
		this.main = main;
	}
	
	// drinking milk cures the infestation
	@EventHandler
	public void onDrinkMilk(PlayerItemConsumeEvent ev) {
		if(ev.getItem().getType() == Material.MILK_BUCKET) {
			try {
				// Milk ends the drinker's repeating tasks, so no new nausea or slowness bursts are
				// scheduled after it.
				for(int taskID : new ArrayList<>(taskIDs.keySet())) {
					// Looping over a copy of the keys lets remove run inside the loop without the
					// map's own key set throwing a ConcurrentModificationException.
					if(taskIDs.get(taskID).equals(ev.getPlayer())) {Bukkit.getScheduler().cancelTask(taskID); taskIDs.remove(taskID);}
				}
			} catch (Exception ex) {}
		}
	}
	
	@EventHandler
	public void onPet(PlayerInteractAtEntityEvent ev) {
		if(ev.getRightClicked().getType() != EntityType.ZOMBIE) {return;}
		
		if(ev.getHand() != EquipmentSlot.HAND) {return;}
		
		if(web(ev.getPlayer())) {return;}
		ev.getPlayer().sendMessage("§7[§2Zombie§7] You got §cinfested");
		
		// Runs at once with delay 0, then every 190 ticks; each run schedules its bursts 0 to 279
		// and 0 to 129 ticks ahead, so bursts from successive runs can overlap.
		int taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			
			@Override
			public void run() {
				nauseaTask((int)(Math.random()*280), ev.getPlayer());
				
				
				slownessTask((int)(Math.random()*130), ev.getPlayer());
				
				
			}
		}, 0,190);
		// The id exists only after scheduling; the canceller below captures the same id.
		taskIDs.put(taskID, ev.getPlayer());
		
		// Stops the task after 900 ticks, by which time it has run at ticks 0, 190, 380, 570 and
		// 760, five times, unless milk ended it sooner.
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			
			@Override
			public void run() {
				// If milk already cancelled this task, the second cancel and the removal of an
				// absent key change nothing.
				Bukkit.getScheduler().cancelTask(taskID);
				taskIDs.remove(taskID);
			}
		},900);
		
	}
	
	@EventHandler
	public void onPetZombieVillager(PlayerInteractAtEntityEvent ev) {
		if(ev.getRightClicked().getType() != EntityType.ZOMBIE_VILLAGER) {return;}
		
		if(ev.getHand() != EquipmentSlot.HAND) {return;}
		
		if(web(ev.getPlayer())) {return;}
		ev.getPlayer().sendMessage("§7[§2Zombie§7] You got §cinfested");
		
		int taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			
			@Override
			public void run() {
				nauseaTask((int)(Math.random()*280), ev.getPlayer());
				
				
				slownessTask((int)(Math.random()*130), ev.getPlayer());
				
				
			}
		}, 0,190);
		taskIDs.put(taskID, ev.getPlayer());
		// The window lasts 2400 to 2699 ticks; a waitTime of 150 stops the task at tick 2550,
		// after fourteen runs at 0, 190, …, 2470.
		int waitTime = (int) (Math.random()*300);
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			
			@Override
			public void run() {
				Bukkit.getScheduler().cancelTask(taskID);
				taskIDs.remove(taskID);
			}
		},waitTime + 2400);
		
	}
	
	@EventHandler
	public void onPetDrowned(PlayerInteractAtEntityEvent ev) {
		if(ev.getRightClicked().getType() != EntityType.DROWNED) {return;}
		
		if(ev.getHand() != EquipmentSlot.HAND) {return;}
		
		if(web(ev.getPlayer())) {return;}
		ev.getPlayer().sendMessage("§7[§9Drowned§7] You got §cinfested");
		
		int taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			
			@Override
			public void run() {
				nauseaTask((int)(Math.random()*280), ev.getPlayer());
				
				
				slownessTask((int)(Math.random()*130), ev.getPlayer());
				
				
			}
		}, 0,190);
		taskIDs.put(taskID, ev.getPlayer());
		// Uses the same window as the zombie villager, as does the zombified piglin below.
		int waitTime = (int) (Math.random()*300);
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			
			@Override
			public void run() {
				Bukkit.getScheduler().cancelTask(taskID);
				taskIDs.remove(taskID);
			}
		},waitTime + 2400);
		
	}
	
	@EventHandler
	public void onPetZombifiedPiglin(PlayerInteractAtEntityEvent ev) {
		if(ev.getRightClicked().getType() != EntityType.ZOMBIFIED_PIGLIN) {return;}
		
		if(ev.getHand() != EquipmentSlot.HAND) {return;}
		
		if(web(ev.getPlayer())) {return;}
		ev.getPlayer().sendMessage("§7[§9Zombie-Pigman§7] You got §cinfested");
		
		int taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			
			@Override
			public void run() {
				nauseaTask((int)(Math.random()*280), ev.getPlayer());
				
				
				slownessTask((int)(Math.random()*130), ev.getPlayer());
				
				
			}
		}, 0,190);
		taskIDs.put(taskID, ev.getPlayer());
		int waitTime = (int) (Math.random()*300);
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			
			@Override
			public void run() {
				Bukkit.getScheduler().cancelTask(taskID);
				taskIDs.remove(taskID);
			}
		},waitTime + 2400);
		
	}
	
	
	// true if the player holds the catch net in the main hand
	public boolean web(Player p) {
		try {
			// A null meta or other failure in the chain is caught and read as not holding the net.
			if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {return false;}
		} catch (Exception e) {return false;}
		return true;
	}
	
	/**
	 * The nausea length, 50 to 199 ticks, is drawn now rather than when the effect fires;
	 * amplifier 0 is level I.
	 */
	public void nauseaTask(int wait, Player p) {
		int effectTime = (int)(Math.random()*150);
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {

			@Override
			public void run() {
				p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, effectTime+50, 0));
				
			}
		}, wait);

	}
	
	/**
	 * Slowness uses amplifier 3, level IV, and its length, 0 to 89 ticks, is drawn only when the
	 * delayed task fires.
	 */
	public void slownessTask(int wait, Player p) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {

			@Override
			public void run() {
				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, (int)(Math.random()*90), 3));
				
			}
		}, wait);
	}
}
