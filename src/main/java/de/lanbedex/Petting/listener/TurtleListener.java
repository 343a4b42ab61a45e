/*
 * Handles right-clicks on turtles. A main-hand pet, unless the held item's name contains Catch,
 * tags the player list name, grants water breathing and restarts one countdown. startSkill
 * schedules a task that lowers skillTime once per second and turns it into timeString, which
 * getTimeString hands out. All players share skillTime, actionBarTask and timeString, so onPet
 * cancels the previous task before startSkill stores the new id.
 */
package de.lanbedex.Petting.listener;

import de.lanbedex.Petting.main.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Petting a turtle gives a ten-minute " turtle " tag in the player list name and water breathing
 * for the same time.
 */
public class TurtleListener implements Listener{

    /**
     * Seconds left on the shared countdown; each run of the repeating task lowers it by one,
     * ending at -1 after the expiry run.
     */
    private int skillTime = 600;
    private int actionBarTask;
    private Main main;
    private String timeString = "§onot active";
    /**
     * Names of the players who were shown the unlock title.
     */
    private List<String> unlocked = new ArrayList<>();

    public TurtleListener(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev){
        if(ev.getRightClicked().getType() != EntityType.TURTLE) return;
        // The event can arrive once per hand; only the main-hand one counts, so one click acts
        // once.
        if(ev.getHand() != EquipmentSlot.HAND) return;
        if(web(ev.getPlayer())) return;
        Player p = ev.getPlayer();
        // The tag is appended only when absent, so repeated pets don't stack it.
        if(!p.getPlayerListName().contains(" turtle ")){
            p.setPlayerListName(p.getPlayerListName()+" turtle ");
        }
        // 12000 ticks at 20 per second is 600 seconds, matching the countdown.
        p.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 12000, 0));
        if(!unlocked.contains(p.getName())){
            p.sendTitle("§aNew Skill","§7Turtle-Skill unlocked",10,40,10);
            unlocked.add(p.getName());
        }
        // Petting again restarts the full ten minutes with one countdown.
        skillTime = 600;
        Bukkit.getScheduler().cancelTask(actionBarTask);
        startSkill(p);
    }

    public void startSkill(Player p){
        // Runs at once and then every 20 ticks, one second, so the first run shows 10m for 600.
        actionBarTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(main ,new Runnable() {
            @Override
            public void run() {
                // Same mapping as the other skills: the first matching range wins, and below 60
                // the seconds are shown.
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
                    // Boundary values fall to the higher range: 60 still shows 2m, and 59 shows
                    // 59s.
                    timeString = "2m";
                }else if(skillTime > 0 && skillTime <= 60){
                    timeString = Integer.toString(skillTime)+"s";
                }else if(skillTime == 0){
                    // The countdown is shared, so every player who has the tag loses it.
                    for(Player o : Bukkit.getServer().getOnlinePlayers()){
                        o.setPlayerListName(o.getPlayerListName().replace(" turtle ",""));
                    }
                    timeString = "§onot active";
                    Bukkit.getScheduler().cancelTask(actionBarTask);
                }
                skillTime--;
            }

        },0,20);
    }

    public String getTimeString(){
        return timeString;
    }

    public boolean web(Player p){
        try{
            // True only when the main-hand item's display name contains Catch; any exception along
            // the chain, such as a null, yields false, so that click still pets.
            if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) return false;
            else return true;
        }catch (Exception e){
            return false;
        }
    }

}
