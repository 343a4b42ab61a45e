/*
 * Gives a player who pets an enderman a ten-minute skill. While their list name carries the "
 * ender " tag, right-clicking air with a sword or a netherite axe in the main hand launches an
 * ender pearl. The countdown, its task id and its label are single fields, so all tagged players
 * share one timer and every pet restarts it. onPet cancels the running task before startSkill
 * schedules a fresh one, which runs every 20 ticks and strips the tag from every online player at
 * zero.
 */
package de.lanbedex.Petting.listener;

import de.lanbedex.Petting.main.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class EndermanListener implements Listener{

    /**
     * Id of the repeating countdown task; it is 0 until the first pet, so the first cancel refers
     * to no task started here.
     */
    private int actionBarTask = 0;
    /**
     * Seconds left on the shared countdown, reset to 600 on each pet.
     */
    private int skillTime = 600;
    private String timeString = "§onot active";
    private Main main;
    // names of the players who were shown the unlock title
    private List<String> unlocked = new ArrayList<>();

    public EndermanListener(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent ev){
        // Only air clicks with the main hand by a tagged player count; clicks on blocks or with
        // the off hand do nothing.
        if(ev.getAction() != Action.RIGHT_CLICK_AIR) return;
        if(!ev.getPlayer().getPlayerListName().contains(" ender ")) return;
        if(ev.getHand() != EquipmentSlot.HAND) return;
        if(web(ev.getPlayer())) return;
        // Matching on the lowercased material name accepts any material whose name contains sword;
        // among axes only the netherite axe passes.
        if(ev.getPlayer().getEquipment().getItemInMainHand().getType().toString().toLowerCase().contains("sword")){
            EnderPearl pearl = ev.getPlayer().launchProjectile(EnderPearl.class);
            // The pearl gets 1.6 times the player's look direction, replacing the velocity
            // launchProjectile gave it.
            pearl.setVelocity(ev.getPlayer().getLocation().getDirection().multiply(1.6));
        }else if(ev.getPlayer().getEquipment().getItemInMainHand().getType().toString().toLowerCase().contains("netherite_axe")){
            EnderPearl pearl = ev.getPlayer().launchProjectile(EnderPearl.class);
            pearl.setVelocity(ev.getPlayer().getLocation().getDirection().multiply(1.6));
        }
    }


    @EventHandler
    public void onPet(PlayerInteractEntityEvent ev){
        if(ev.getRightClicked().getType() != EntityType.ENDERMAN) return;
        if(ev.getHand() != EquipmentSlot.HAND) return;
        if(web(ev.getPlayer())) return;
        Player p = ev.getPlayer();
        if(!p.getPlayerListName().contains(" ender ")) p.setPlayerListName(p.getPlayerListName()+" ender ");
        p.sendMessage("§7[§6Enderman§7] Thank you for being this kind! I made you a §agift §7:) Try right-clicking the air with your sword");
        // skillTime is reset and the old task cancelled before startSkill, so one task counts down
        // from 10m.
        skillTime = 600;
        try{
            Bukkit.getScheduler().cancelTask(actionBarTask);
        }catch (Exception e1){}
        startSkill(p);
        if(!unlocked.contains(p.getName())){
            p.sendTitle("§aNew Skill","§7Enderman-Skill unlocked",10,30,10);
            unlocked.add(p.getName());
        }
    }

    public void startSkill(Player p){
        actionBarTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(main ,new Runnable() {
            @Override
            public void run() {

                // First matching range wins, so 540 reads 10m and 60 reads 2m; from 59 down the
                // label shows seconds, e.g. 59s.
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
                    // At zero the tag is removed from every player, as the countdown is shared, and
                    // the task cancels itself.
                    for(Player o : Bukkit.getServer().getOnlinePlayers()){
                        o.setPlayerListName(o.getPlayerListName().replace(" ender ",""));
                    }
                    timeString= "§onot active";
                    Bukkit.getScheduler().cancelTask(actionBarTask);
                }
                // After the zero branch this takes skillTime to -1, where no branch matches until
                // the next pet resets it.
                skillTime--;
            }

        },0,20);
    }

    /**
     * Returns the label the countdown last wrote, or the inactive label before the first pet and
     * after expiry.
     */
    public String getTimeString(){
        return timeString;
    }

    /**
     * True when the main-hand display name contains Catch, so both handlers skip; exceptions while
     * reading it give false.
     */
    public boolean web(Player p){
        try{
            if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) return false;
            else return true;
        }catch (Exception e){
            return false;
        }
    }

}
