// Stand-in for the players and the game: each console line is one action, and the server prints
// what the players and the world receive. The lines are listed in the README.
package standin;

import java.io.BufferedReader;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Villager;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {
    private final StandInServer server;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            server.say("[console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public Console(StandInServer server) {
        this.server = server;
    }

    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line(line);
        }
    }

    /** One action; a malformed line prints an error and changes nothing. */
    public void line(String line) {
        String text = (line.contains("#") ? line.substring(0, line.indexOf('#')) : line).trim();
        if (text.isEmpty()) {
            return;
        }
        try {
            act(text.split("\\s+"), text);
        } catch (ArrayIndexOutOfBoundsException e) {
            server.say("error: a word is missing in \"" + text + "\"");
        } catch (ClassCastException e) {
            server.say("error: that entity cannot do this in \"" + text + "\"");
        } catch (RuntimeException e) {
            server.say("error: " + (e.getMessage() == null ? e.toString() : e.getMessage()) + " in \"" + text + "\"");
        }
    }

    private void act(String[] w, String text) {
        switch (w[0]) {
            case "join": server.join(w[1]); break;
            case "spawn":
                server.spawn(EntityType.valueOf(w[1]), place(w, 2), w.length > 5 ? SpawnReason.valueOf(w[5]) : SpawnReason.CUSTOM);
                break;
            case "pet": pet(player(w[1]), entity(w[2])); break;
            case "give": give(player(w[1]), w, text); break;
            case "pickup": pickup(player(w[1]), (Ent.Drop) entity(w[2])); break;
            case "hold":
                if (Integer.parseInt(w[2]) < 0 || Integer.parseInt(w[2]) > 8) {
                    throw new IllegalArgumentException("a hotbar slot is 0 to 8");
                }
                player(w[1]).inventory.held = Integer.parseInt(w[2]);
                break;
            case "swap": player(w[1]).inventory.swapHands(); break;
            case "click": click(player(w[1]), w); break;
            case "place": place(player(w[1]), w); break;
            case "eat": eat(player(w[1])); break;
            case "throw": throwSnowball(player(w[1])); break;
            case "shoot": shoot(player(w[1])); break;
            case "land": land((Ent.Shot) entity(w[1])); break;
            case "move": move(player(w[1]), w); break;
            case "sneak": server.fire(new PlayerToggleSneakEvent(player(w[1]))); break;
            case "damage": damage(entity(w[1]), DamageCause.valueOf(w[2]), w.length > 3 ? entity(w[3]) : null); break;
            case "kill": ((Ent.Living) entity(w[1])).setHealth(0); break;
            case "respawn": respawn(player(w[1])); break;
            case "cmd":
                server.dispatch(w[1].equals("console") ? console : player(w[1]), text.split("\\s+", 3)[2]);
                break;
            case "slot": slot(player(w[1]), Integer.parseInt(w[2])); break;
            case "tick":
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    server.tick();
                }
                server.say("tick " + server.tick);
                break;
            case "inv":
                Ent.Human player = player(w[1]);
                player.inventory.describe().forEach(server::say);
                server.say("  held slot " + player.inventory.held);
                break;
            case "info": entity(w[1]).describe().forEach(server::say); break;
            case "list": server.entities.values().forEach(e -> server.say(e + " at " + StandInServer.at(e.loc))); break;
            case "block":
                Location loc = place(w, 1);
                server.say("block " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ() + " is " + server.getBlockAt(loc).getType());
                break;
            default: throw new IllegalArgumentException("unknown action " + w[0]);
        }
    }

    private Ent.Human player(String name) {
        Ent.Human player = server.players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private Ent entity(String id) {
        Ent entity = server.entities.get(Integer.parseInt(id));
        if (entity == null) {
            throw new IllegalArgumentException("no entity " + id);
        }
        return entity;
    }

    private Location place(String[] w, int from) {
        return new Location(server, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
    }

    /** The main-hand stack, or the off-hand one while the main hand is empty. */
    private ItemStack held(Ent.Human player) {
        ItemStack held = player.inventory.getItem(player.inventory.held);
        if (held == null) {
            held = player.inventory.getItem(Inv.OFF_HAND);
        }
        if (held == null) {
            throw new IllegalArgumentException(player + " holds nothing");
        }
        return held;
    }

    /** A main-hand right-click; a villager then opens its trade window. */
    private void pet(Ent.Human player, Ent entity) {
        if (!server.fire(new PlayerInteractAtEntityEvent(player, entity, EquipmentSlot.HAND)).isCancelled() && entity instanceof Villager) {
            player.openInventory(new Inv(InventoryType.MERCHANT, (Villager) entity, 3, "Villager"));
        }
    }

    private void give(Ent.Human player, String[] w, String text) {
        ItemStack stack = new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
        if (w.length > 4) {
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(text.split("\\s+", 5)[4]);
            stack.setItemMeta(meta);
        }
        put(player, stack);
    }

    private void put(Ent.Human player, ItemStack stack) {
        int slot = player.inventory.firstEmpty();
        if (slot < 0) {
            throw new IllegalArgumentException(player + "'s inventory is full");
        }
        player.inventory.setItem(slot, stack);
        player.tell("slot " + slot + ": " + stack);
    }

    private void pickup(Ent.Human player, Ent.Drop drop) {
        put(player, drop.getItemStack());
        drop.remove();
    }

    /** The main hand's PlayerInteractEvent, then the off hand's while it holds something. */
    private void click(Ent.Human player, String[] w) {
        Action action = w[2].equals("air") ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
        Block block = w[2].equals("air") ? null : server.getBlockAt(place(w, 2));
        server.fire(new PlayerInteractEvent(player, action, player.inventory.getItem(player.inventory.held), block, EquipmentSlot.HAND));
        if (player.inventory.getItem(Inv.OFF_HAND) != null) {
            server.fire(new PlayerInteractEvent(player, action, player.inventory.getItem(Inv.OFF_HAND), block, EquipmentSlot.OFF_HAND));
        }
    }

    private void place(Ent.Human player, String[] w) {
        ItemStack held = held(player);
        StandInServer.Spot block = (StandInServer.Spot) server.getBlockAt(place(w, 2));
        if (server.fire(new BlockPlaceEvent(block, player, held)).isCancelled()) {
            server.say("placing cancelled");
            return;
        }
        block.setType(held.getType());
        held.setAmount(held.getAmount() - 1);
    }

    private void eat(Ent.Human player) {
        ItemStack held = held(player);
        if (server.fire(new PlayerItemConsumeEvent(player, held.clone())).isCancelled()) {
            server.say("eating cancelled");
            return;
        }
        held.setAmount(held.getAmount() - 1);
        player.tell("ate " + held.getType());
    }

    private void throwSnowball(Ent.Human player) {
        ItemStack held = held(player);
        if (held.getType() != Material.SNOWBALL) {
            throw new IllegalArgumentException(player + " holds no snowball");
        }
        player.launchProjectile(Snowball.class);
        held.setAmount(held.getAmount() - 1);
    }

    private void shoot(Ent.Human player) {
        ItemStack bow = held(player);
        if (bow.getType() != Material.BOW) {
            throw new IllegalArgumentException(player + " holds no bow");
        }
        Ent.Shot arrow = (Ent.Shot) server.spawn(EntityType.ARROW, player.getEyeLocation(), SpawnReason.CUSTOM);
        arrow.shooter = player;
        arrow.setVelocity(player.loc.getDirection().multiply(3));
        if (server.fire(new EntityShootBowEvent(player, bow.clone(), arrow)).isCancelled()) {
            arrow.remove();
        }
    }

    private void land(Ent.Shot projectile) {
        server.fire(new ProjectileHitEvent(projectile));
        projectile.remove();
    }

    private void move(Ent.Human player, String[] w) {
        Location to = place(w, 2);
        // The event's cancellation is ignored and the move always happens, whereas Bukkit puts a
        // player whose move was cancelled back where they were.
        server.fire(new PlayerMoveEvent(player));
        double fall = player.loc.getY() - to.getY();
        player.fallDistance = fall > 0 ? player.fallDistance + (float) fall : 0;
        float yaw = w.length > 6 ? Float.parseFloat(w[5]) : player.loc.getYaw();
        float pitch = w.length > 6 ? Float.parseFloat(w[6]) : player.loc.getPitch();
        player.loc = new Location(server, to.getX(), to.getY(), to.getZ(), yaw, pitch);
    }

    private void damage(Ent entity, DamageCause cause, Ent damager) {
        // Every damage action deals a fixed 5, whatever the cause or damager, unlike the game,
        // which works the amount out from the cause.
        EntityDamageEvent event = damager == null ? new EntityDamageEvent(entity, cause, 5) : new EntityDamageByEntityEvent(damager, entity, cause, 5);
        if (server.fire(event).isCancelled()) {
            server.say("damage to " + entity + " cancelled");
            return;
        }
        server.say(entity + " takes " + StandInServer.num(event.getDamage()) + " damage");
        if (entity instanceof Ent.Living) {
            Ent.Living living = (Ent.Living) entity;
            living.setHealth(living.health - event.getDamage());
        }
    }

    private void respawn(Ent.Human player) {
        server.fire(new PlayerRespawnEvent(player));
        player.dead = false;
        player.health = player.maxHealth;
        player.tell("respawned with max health " + StandInServer.num(player.maxHealth));
    }

    private void slot(Ent.Human player, int slot) {
        if (player.window == null) {
            throw new IllegalArgumentException(player + " has no window open");
        }
        if (server.fire(new InventoryClickEvent(player.window, slot)).isCancelled()) {
            server.say("click cancelled");
            return;
        }
        ItemStack taken = player.window.getItem(slot);
        if (taken != null) {
            player.window.setItem(slot, null);
            put(player, taken);
        }
    }
}
