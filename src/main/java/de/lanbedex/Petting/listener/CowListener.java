/*
 * Turns petting a cow into a timed skill. The player gets a " cow " tag in their list name. While
 * the tag is there, each move sends nearby cows through suicideCow, which makes them hop, sets a
 * campfire where they stood and slows them. When those cows die, they drop cooked beef from
 * calculateDrops instead of their normal loot. The countdown, its task id and its label are single
 * fields, so all tagged players share one ten-minute timer, and any new pet restarts it for
 * everyone.
 */
package de.lanbedex.Petting.listener;

import de.lanbedex.Petting.main.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CowListener implements Listener{

    /**
     * Seconds left on the shared countdown; 600 gives ten minutes at one decrement per 20-tick
     * run.
     */
    private int skillTime = 600;
    /**
     * Id of the repeating countdown task, cancelled both from onPet and from inside the task
     * itself.
     */
    private int actionBarTask;
    private Main main;
    private String timeString = "§onot active";
    /**
     * Entity ids of cows already passed to suicideCow; the duplicate check there and the drop swap
     * in onCowDeath both read it.
     */
    private List<Integer> cowList = new ArrayList<>();
    /**
     * Names of the players who were shown the unlock title.
     */
    private List<String> unlocked = new ArrayList<>();

    public CowListener(Main main) {
        this.main = main;

    }

    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev){
        if(ev.getRightClicked().getType() != EntityType.COW) return;
        if(ev.getHand() != EquipmentSlot.HAND) return;
        if(web(ev.getPlayer())) return;
        Player p = ev.getPlayer();
        // onMove looks for this tag, so appending it once is what switches the skill on.
        if(!p.getPlayerListName().contains(" cow ")){
            p.setPlayerListName(p.getPlayerListName()+" cow ");
        }
        if(!unlocked.contains(p.getName())){
            ev.getPlayer().sendTitle("§aNew Skill","§7Cow-Skill unlocked",10,40,10);
            unlocked.add(p.getName());
        }
        // The counter is reset and the old task cancelled before startSkill, so only one task
        // counts down, starting again at 10m.
        skillTime = 600;
        LivingEntity cow = (LivingEntity) ev.getRightClicked();
        suicideCow(cow);
        Bukkit.getScheduler().cancelTask(actionBarTask);
        startSkill(ev.getPlayer());
    }

    @EventHandler
    public void onMove(PlayerMoveEvent ev){
        if(!ev.getPlayer().getPlayerListName().contains(" cow ")) return;
        // Any cow within 10 blocks along each axis is passed on; suicideCow skips cows it already
        // handled, so repeated move events don't reschedule them.
        if(ev.getPlayer().getNearbyEntities(10,10,10).size() <= 0) return;
        for(Entity e : ev.getPlayer().getNearbyEntities(10,10,10)){
            if(e.getType() == EntityType.COW){
                suicideCow((LivingEntity) e);
            }
        }
    }

    @EventHandler
    public void onCowDeath(EntityDeathEvent ev){
        if(cowList.contains(ev.getEntity().getEntityId())){
            // Only tracked cows lose their normal loot, which is replaced by one stack of 1 or 2
            // cooked beef.
            ev.getDrops().clear();
            ev.getDrops().add(calculateDrops());
        }
    }



    public void startSkill(Player p){
        actionBarTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(main ,new Runnable() {
            @Override
            public void run() {
                // The ranges share their edges and the first match wins: 540 reads 10m, 539 reads
                // 9m, 60 still reads 2m, and from 59 down the exact seconds show, e.g. 45s.
                if(skillTime >= 540 && skillTime <=600){
                    timeString = "10m";
                }else if(skillTime >= 480 && skillTime <=540){
                    timeString = "9m";
                }else if(skillTime >= 420 && skillTime <=480){
                    timeString = "8m";
                }else if(skillTime >= 360 && skillTime <=420){
                    timeString = "7m";
                }else if(skillTime >= 300 && skillTime <=360){
                    timeString = "6m";
                }else if(skillTime >= 240 && skillTime <=300){
                    timeString = "5m";
                }else if(skillTime >= 180 && skillTime <=240){
                    timeString = "4m";
                }else if(skillTime >= 120 && skillTime <=180){
                    timeString = "3m";
                }else if(skillTime >= 60 && skillTime <= 120){
                    timeString = "2m";
                }else if(skillTime > 0 && skillTime <= 60){
                    timeString = Integer.toString(skillTime)+"s";
                }else if(skillTime == 0){
                    // The countdown is shared, so every player who has the tag loses it.
                    for(Player o : Bukkit.getServer().getOnlinePlayers()){
                        o.setPlayerListName(o.getPlayerListName().replace(" cow ",""));
                    }
                    timeString = "§onot active";
                        Bukkit.getScheduler().cancelTask(actionBarTask);
                }
                // Running after the zero branch, this leaves skillTime at -1 once the task is
                // cancelled, so no branch matches until onPet resets it.
                skillTime--;
            }

        },0,20);
    }

    public String getTimeString(){
        return timeString;
    }

    public void suicideCow(LivingEntity e){
        if(cowList.contains(e.getEntityId())) return;
        // The location is taken before the upward push, so the campfire lands where the cow stood
        // rather than where it is 10 ticks later.
        Location loc = e.getLocation();
        e.setVelocity(e.getVelocity().setY(0.4));
        // The id is recorded before the delayed task is scheduled, so a second call during those
        // 10 ticks returns early.
        cowList.add(e.getEntityId());
        Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
            @Override
            public void run() {
                loc.getWorld().getBlockAt(loc).setType(Material.CAMPFIRE);
                // Slowness at amplifier 200 for Integer.MAX_VALUE ticks keeps the cow in place.
                e.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 200));
            }
        },10);
    }

    public ItemStack calculateDrops(){
        // Math.random()*2 lies in [0,2); the cast gives 0 or 1 and the +1 gives 1 or 2, e.g. 0.73
        // becomes 1.46, then 1, then 2.
        int i = (int) (Math.random()*2)+1;
        return new ItemStack(Material.COOKED_BEEF,i);
    }

    public boolean web(Player p){
        try{
            // True only when the main-hand item's display name contains Catch, and onPet then
            // ignores the click; any exception while reading the name gives false.
            if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) return false;
            else return true;
        }catch (Exception e){
            return false;
        }
    }

}
