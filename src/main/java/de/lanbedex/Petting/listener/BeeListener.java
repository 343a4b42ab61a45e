/*
 * Grants a timed bee skill. Right-clicking a bee with the main hand allows flight, adds a " bee "
 * tab-list marker, restarts a shared ten-minute countdown and hands out a named empty bottle.
 * Right-clicking certain flowers refills that bottle into a honey bottle. While the marker is
 * present, drinking honey gives regeneration and saturation and hands back the empty bottle
 * instead of consuming normally. When the single shared countdown reaches zero, every marked
 * player loses the marker and flight.
 */
package de.lanbedex.Petting.listener;

import de.lanbedex.Petting.main.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BeeListener implements Listener {
    /**
     * Id of the running countdown task, cancelled before each restart and by the task itself at
     * zero.
     */
    private int actionBarTask;
    /**
     * Seconds left, shared by all players; 600 is ten minutes.
     */
    private int skillTime = 600;
    private String timeString = "§onot active";
    private Main main;
    /**
     * Template for the named empty bottle. The flower handler compares with isSimilar, which
     * ignores amount, so a stack of any size is recognised.
     */
    private ItemStack stack;
    // names of the players who were shown the unlock title
    private List<String> unlocked = new ArrayList<>();

    public BeeListener(Main main) {
        this.main = main;

        // Built once here and reused as the drop, the contains check and the item useOne returns
        // after drinking.
        this.stack = new ItemStack(Material.GLASS_BOTTLE);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName("§aEmpty honey bottle");
        meta.setLore(Arrays.asList("§7Right click any flower to fill it"));
        stack.setItemMeta(meta);
    }

    @EventHandler
    public void onHoneyDrink(PlayerItemConsumeEvent ev) {
        // Only honey bottles matter. Without the marker, drinking is left to normal game behavior.
        if (ev.getItem().getType() != Material.HONEY_BOTTLE) {return;}
        if (ev.getPlayer().getPlayerListName().contains(" bee ")) {

            int slot = ev.getPlayer().getInventory().getHeldItemSlot();
            // Honey is drunk from the off hand, slot 40, when the main hand holds none.
            if (ev.getPlayer().getInventory().getItemInMainHand().getType() != Material.HONEY_BOTTLE) {slot = 40;}
            // 20*60 is 1200 ticks, which is one minute, and amplifier 4 is level V.
            ev.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 20*60, 4));
            ev.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 20*60, 4));
            // One honey is used up, and the marked empty bottle comes back so it can be refilled at a
            // flower.
            useOne(ev.getPlayer(), slot, ev.getPlayer().getInventory().getItem(slot), stack);

            // Cancelling skips the normal consumption, so the slot keeps what was set above.
            ev.setCancelled(true);
        }
    }

    @EventHandler
    public void onFlowerCollect(PlayerInteractEvent ev) {
        // Only clicks on a block are handled. getItem is the item in the hand that fired the event
        // and can be null.
        if (ev.getAction() != Action.RIGHT_CLICK_BLOCK) {return;}
        // A null item or block throws inside this block, and the empty catch swallows it, ending
        // the handler silently.
        try {
            // Only the named bottle is filled, never an ordinary glass bottle.
            if (!ev.getItem().isSimilar(stack)) {
                return;
            }
            Block block = ev.getClickedBlock();
            // Matching the material name covers every tulip color with one check.
            if (block.getType().name().contains("TULIP")) {
                // One bottle of the clicking hand's stack is filled; slot 40 is the off hand.
                int slot = ev.getHand() == EquipmentSlot.OFF_HAND ? 40 : ev.getPlayer().getInventory().getHeldItemSlot();
                useOne(ev.getPlayer(), slot, ev.getItem(), new ItemStack(Material.HONEY_BOTTLE));
            } else {
                // These are the other flowers that fill a bottle; a block not listed is ignored.
                if (block.getType() == Material.DANDELION
                        || block.getType() == Material.POPPY
                        || block.getType() == Material.AZURE_BLUET
                        || block.getType() == Material.CORNFLOWER
                        || block.getType() == Material.BLUE_ORCHID
                        || block.getType() == Material.ALLIUM
                        || block.getType() == Material.OXEYE_DAISY
                        || block.getType() == Material.LILY_OF_THE_VALLEY
                        || block.getType() == Material.SUNFLOWER
                        || block.getType() == Material.LILAC
                        || block.getType() == Material.PEONY
                        || block.getType() == Material.ROSE_BUSH) {
                    // One bottle of the clicking hand's stack becomes a honey bottle.
                    int slot = ev.getHand() == EquipmentSlot.OFF_HAND ? 40 : ev.getPlayer().getInventory().getHeldItemSlot();
                    useOne(ev.getPlayer(), slot, ev.getItem(), new ItemStack(Material.HONEY_BOTTLE));
                }
            }

        } catch (Exception e) {

        }
    }

    @EventHandler
    public void onBeeStreicheln(PlayerInteractEntityEvent ev) {
        if (ev.getHand() != EquipmentSlot.HAND) {return;}
        if (web(ev.getPlayer())) {return;}
        if (ev.getRightClicked().getType() == EntityType.BEE) {
            // Flight is only allowed, not started, and the countdown takes it back when it reaches
            // zero.
            ev.getPlayer().setAllowFlight(true);
            ev.getPlayer().sendMessage("§7[§6Bee§7] Welcome among the §aflying §7creatures!");

            if (!ev.getPlayer().getPlayerListName().contains(" bee ")) {
                ev.getPlayer().setPlayerListName(ev.getPlayer().getPlayerListName() + " bee ");
            }

            // Restarting the shared countdown here also extends it for every other marked player.
            skillTime = 600;
            // Cancel first so only one repeating task decrements skillTime.
            Bukkit.getScheduler().cancelTask(actionBarTask);
            startSkill(ev.getPlayer());

            // Inventory.contains with an ItemStack matches type, meta and amount, so only a slot
            // holding exactly one such bottle suppresses the drop.
            if (!ev.getPlayer().getInventory().contains(stack)) {
                ev.getPlayer().getWorld().dropItem(ev.getPlayer().getLocation(), stack);
            }

            // The title is shown once per player name for the life of this listener.
            if (!unlocked.contains(ev.getPlayer().getName())) {
                ev.getPlayer().sendTitle("§aNew Skill", "§7Bee-Skill unlocked", 10, 30, 10);
                unlocked.add(ev.getPlayer().getName());
            }
        }

    }

    // One item of the stack in the slot is used up. The result takes the slot when it was the
    // last one, and else goes into the inventory.
    private void useOne(Player p, int slot, ItemStack used, ItemStack result) {
        // Worked example: with 3 honey bottles, the stack drops to 2 and stays in the slot, and
        // the result goes in through addItem. With 1, it drops to 0 and the slot becomes the
        // result.
        used.setAmount(used.getAmount() - 1);
        p.getInventory().setItem(slot, used.getAmount() > 0 ? used : result);
        if (used.getAmount() > 0) {p.getInventory().addItem(result);}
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

    public void startSkill(Player p) {
        // Runs every 20 ticks, once a second, starting at once.
        actionBarTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            @Override
            public void run() {
                // The ranges overlap at their edges and the first match wins. So 540 shows "10m"
                // and 60 shows "2m", while from 59 down the label is in seconds, for example 30
                // gives "30s".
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
                    // The countdown is shared, so every player with the marker loses it and flight.
                    // Revoking flight also drops a player who is airborne at that moment.
                    for (Player o : Bukkit.getServer().getOnlinePlayers()) {
                        if (o.getPlayerListName().contains(" bee ")) {
                            o.setPlayerListName(o.getPlayerListName().replace(" bee ", ""));
                            o.setAllowFlight(false);
                        }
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

}
