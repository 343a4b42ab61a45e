/*
 * Handles three player events. A joining player gets a greeting title and chat messages and has
 * their tab-list name reset. Clicks in the shared skills inventory are cancelled, and max health
 * is restored on respawn.
 */
package de.lanbedex.Petting.listener;

import de.lanbedex.Petting.main.Main;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class BasicListener implements Listener {
    @EventHandler
    public void onJoin(PlayerJoinEvent ev){
        // Fade-in, stay and fade-out are in ticks, which gives 1.5, 2.5 and 1.5 seconds.
        ev.getPlayer().sendTitle("§aHAVE FUN!", "§7Challenge by petmaker", 30, 50, 30);

        // Skill markers such as " bat " and " bee " are kept in the tab-list name, so setting it
        // here wipes any marker the player had.
        ev.getPlayer().setPlayerListName("1");

        ev.getPlayer().sendMessage("§aThank you for playing! Report bugs to >> bugs@petting.example <<");
        ev.getPlayer().sendMessage("---");
        ev.getPlayer().sendMessage("If you want to play a customized adventure plugin, contact me on fiverr and I'll implement any of your ideas.");
        ev.getPlayer().sendMessage("---");
        ev.getPlayer().sendMessage("My fiverr username: petmaker");
        ev.getPlayer().sendMessage("---");
        ev.getPlayer().sendMessage("Good luck!");

    }

    @EventHandler
    public void onGUIClick(InventoryClickEvent ev){
        // The check compares by reference, so it locks only the single shared Main.GUI instance.
        // Cancelling stops items from being taken or moved.
        if (ev.getInventory() == Main.GUI){
            ev.setCancelled(true);
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent ev){
        Player p = ev.getPlayer();
        // 20 health is the vanilla default of ten hearts. Only the base value is set, so attribute
        // modifiers still apply on top.
        p.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(20D);

    }
}
