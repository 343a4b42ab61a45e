/*
 * Opens the shared skills inventory, Main.GUI, for the player who runs the command, and
 * BasicListener blocks clicks inside it.
 */
package de.lanbedex.Petting.commands;

import de.lanbedex.Petting.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SkillsCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false for a console or other non-player sender makes Bukkit show the command's
        // usage message.
        if (!(sender instanceof Player)){return false;}

        Player p = (Player) sender;
        p.openInventory(Main.GUI);

        return true;
    }
}
