/*
 * Grants a timed bat/phantom skill when a player right-clicks a bat or phantom with the main hand.
 * The skill gives night vision, forces night, and drops a marked elytra that a delayed task
 * removes again. One countdown per listener is reset to 600 seconds on each pet. A repeating task
 * ticks it down once a second, and its stored id lets the next pet cancel the old task first. The
 * " bat " tab-list suffix marks holders until the countdown reaches zero, and getTimeString
 * exposes the current label.
 */
package de.lanbedex.Petting.listener;

import de.lanbedex.Petting.main.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * One countdown and task id per listener instance, shared by every player who pets a bat or
 * phantom.
 */
public class BatAndPhantomListener implements Listener {
    /**
     * Plugin instance, needed as the owner of every scheduled task.
     */
    private Main main;
    /**
     * Seconds left on the shared countdown. 600 is ten minutes, matching the 12000-tick night
     * vision and elytra removal.
     */
    private int skillTime = 600;
    private String timeString = "§onot active";
    /**
     * Id of the running countdown task, kept so it can be cancelled on the next pet or by the task
     * itself at zero.
     */
    private int actionBarTask;
    // names of the players who were shown the unlock title
    private List<String> unlocked = new ArrayList<>();

    public BatAndPhantomListener(Main main) {
        this.main = main;
    }


    @EventHandler
    public void onMobStreicheln(PlayerInteractAtEntityEvent ev) {
        // Only main-hand clicks count, since the interact event can fire once per hand.
        if (ev.getHand() != EquipmentSlot.HAND) {return;}
        // Holding a "Catch" item skips petting entirely.
        if (web(ev.getPlayer())) {return;}
        if (ev.getRightClicked().getType() == EntityType.PHANTOM
                || ev.getRightClicked().getType() == EntityType.BAT) {
            Player p = ev.getPlayer();

            // Every pet restarts the shared countdown at ten minutes, which also extends it for
            // other players who already carry the marker.
            skillTime = 600;

            // Checking first keeps repeated pets from stacking the suffix.
            if (!p.getPlayerListName().contains(" bat ")) {
                p.setPlayerListName(p.getPlayerListName() + " bat ");
            }

            // 12000 ticks is ten minutes at 20 ticks per second, and amplifier 1 is level II.
            PotionEffect effect = new PotionEffect(PotionEffectType.NIGHT_VISION, 12000, 1);
            p.addPotionEffect(effect);
            World w = ev.getPlayer().getWorld();
            // 18000 is midnight. The time is set for the whole world, so every player in it is
            // affected.
            w.setTime(18000);

            ItemStack elytra = new ItemStack(Material.ELYTRA);
            ItemMeta elytraMeta = elytra.getItemMeta();
            // Unbreaking level 10 is above the normal maximum, so it serves as the marker the
            // removal task looks for. The true flag permits the unsafe level.
            elytraMeta.addEnchant(Enchantment.DURABILITY, 10, true);
            elytra.setItemMeta(elytraMeta);
            World playerWorld = p.getWorld();
            // The elytra is dropped at the petted mob rather than given, so the player has to pick
            // it up.
            playerWorld.dropItem(ev.getRightClicked().getLocation(), elytra);

            // take the elytra away again once the skill has run out
            Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
                @Override
                public void run() {
                    // Runs 12000 ticks later, in this player's inventory. Unbreaking X marks this
                    // elytra, so it is found even when flying has worn it and it no longer equals it.
                    ItemStack[] items = p.getInventory().getContents();
                    for (int i = 0; i < items.length; i++) {
                        if (items[i] != null && items[i].getType() == Material.ELYTRA && items[i].getEnchantmentLevel(Enchantment.DURABILITY) == 10) {
                            p.getInventory().setItem(i, null);
                        }
                    }
                }
            }, 12000L);

            // Cancelling before starting matters: two repeating tasks would each decrement
            // skillTime, and the countdown would run twice as fast.
            Bukkit.getScheduler().cancelTask(actionBarTask);
            startSkill(p);

            // Shown once per player.
            if (!unlocked.contains(p.getName())) {
                p.sendTitle("§aNew Skill", "§7Bat/Phantom-Skill unlocked", 10, 50, 10);
                unlocked.add(p.getName());
            }

        }
    }

    public void startSkill(Player p) {
        actionBarTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            @Override
            public void run() {
                // The ranges overlap at their edges and the first match wins. So 540 shows "10m"
                // and 60 shows "2m", while from 59 down the label is in seconds, for example 45
                // gives "45s".
                if (skillTime >= 540 && skillTime <= 600) {
                    timeString = "10m";
                } else if (skillTime >= 480 && skillTime <= 540) {
                    timeString = "9m";
                } else if (skillTime >= 420 && skillTime <= 480) {
                    timeString = "8m";
                } else if (skillTime >= 360 && skillTime <= 420) {
                    timeString = "7m";
                } else if (skillTime >= 300 && skillTime <= 360) {
                    timeString = "6m";
                } else if (skillTime >= 240 && skillTime <= 300) {
                    timeString = "5m";
                } else if (skillTime >= 180 && skillTime <= 240) {
                    timeString = "4m";
                } else if (skillTime >= 120 && skillTime <= 180) {
                    timeString = "3m";
                } else if (skillTime >= 60 && skillTime <= 120) {
                    timeString = "2m";
                } else if (skillTime > 0 && skillTime <= 60) {
                    timeString = Integer.toString(skillTime) + "s";
                } else if (skillTime == 0) {
                    // The countdown is shared, so every player who has the marker loses it.
                    for (Player o : Bukkit.getServer().getOnlinePlayers()) {
                        o.setPlayerListName(o.getPlayerListName().replace(" bat ", ""));
                    }
                    timeString = "§onot active";
                    // The task stops itself through the stored id, leaving the label at not
                    // active.
                    Bukkit.getScheduler().cancelTask(actionBarTask);
                }
                skillTime--;
            }
        }, 0, 20);
    }

    /**
     * Gives the current countdown label, a single value for all players.
     */
    public String getTimeString() {
        return timeString;
    }

    // true if the player holds an item whose name contains "Catch"
    public boolean web(Player p) {
        // Any exception along this call chain, such as missing item meta, counts as false.
        try {
            if (p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
