// Stand-in for a Minecraft server, which is not rebuilt here: it loads the plugin jar through its
// plugin.yml, delivers events to the registered handlers, runs scheduled tasks by ticks and keeps
// one flat world (grass at y 63 and below, air above) with its entities. Console drives it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, World, PluginManager, BukkitScheduler {
    private final PrintStream out;
    final Map<Integer, Ent> entities = new LinkedHashMap<>();
    final Map<String, Ent.Human> players = new LinkedHashMap<>();
    private final Map<String, Material> blocks = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final Map<Integer, Task> tasks = new TreeMap<>();
    private int nextTaskId = 1;
    private int nextEntityId = 1;
    long tick;

    public StandInServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        System.setOut(out);
        StandInServer server = new StandInServer(out);
        server.load(new File(args[0]));
        new Console(server).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** As a server does: plugin.yml names the main class and the commands, then onEnable runs. */
    public Plugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (Object name : ((Map<?, ?>) declared).keySet()) {
                commands.put(name.toString(), new PluginCommand(name.toString()));
            }
        }
        say("loading " + description.get("name") + " " + description.get("version"));
        Plugin plugin = (Plugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        // onLoad is never called here, whereas Bukkit calls it before onEnable.
        plugin.onEnable();
        return plugin;
    }

    void say(String line) {
        out.println(line);
    }

    static String num(double value) {
        return String.valueOf(Math.round(value * 100) / 100.0);
    }

    static String at(Location loc) {
        return num(loc.getX()) + " " + num(loc.getY()) + " " + num(loc.getZ());
    }

    // The plugin manager: handlers in the order registered, a listener's methods by name.

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        Method[] methods = listener.getClass().getMethods();
        // Only public methods are found and they run by name, with the annotation's priority and
        // ignoreCancelled never read, whereas Bukkit also finds private handlers, runs them by
        // EventPriority and skips ignoreCancelled ones for a cancelled event.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /** Every handler whose parameter accepts the event gets it; one that throws is reported. */
    @Override
    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                method.invoke(handler[0], event);
            } catch (InvocationTargetException e) {
                say("exception in " + handler[0].getClass().getSimpleName() + "." + method.getName() + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    <T extends Event> T fire(T event) {
        callEvent(event);
        return event;
    }

    // The scheduler: a task runs once its tick has come, a repeating one then every period after.

    private static final class Task {
        final Runnable run;
        final long period;
        long next;

        Task(Runnable run, long next, long period) {
            this.run = run;
            this.next = next;
            this.period = period;
        }
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, 0);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(nextTaskId, new Task(task, tick + Math.max(delay, 0), period));
        return nextTaskId++;
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    void tick() {
        tick++;
        for (Integer id : new ArrayList<>(tasks.keySet())) {
            Task task = tasks.get(id);
            if (task == null || task.next > tick) {
                continue;
            }
            if (task.period > 0) {
                task.next = tick + task.period;
            } else {
                cancelTask(id);
            }
            try {
                task.run.run();
            } catch (RuntimeException e) {
                say("exception in task " + id + ": " + e);
            }
        }
    }

    // The server.

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inv(InventoryType.CHEST, owner, size, title);
    }

    @Override
    public Merchant createMerchant(String title) {
        return new Inv(InventoryType.MERCHANT, null, 3, title);
    }

    /** Runs a command line; a false answer sends the sender the usage, as a server does. */
    void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0]);
        // A command with no executor set is answered as unknown here, whereas Bukkit hands it to
        // the owning plugin's onCommand.
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // Only "/" and the name are sent here, whereas Bukkit sends the usage text from
            // plugin.yml, with <command> replaced, when one is given.
            sender.sendMessage("/" + words[0]);
        }
    }

    Ent.Human join(String name) {
        if (players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is online already");
        }
        Ent.Human player = new Ent.Human(this, nextEntityId++, name, new Location(this, 0, 64, 0));
        players.put(name, player);
        entities.put(player.id, player);
        say(name + " joined as " + player.id);
        fire(new PlayerJoinEvent(player));
        return player;
    }

    // The world.

    /** A living entity needs its CreatureSpawnEvent to pass; a cancelled one is never added. */
    Ent spawn(EntityType type, Location loc, SpawnReason reason) {
        Ent entity = Ent.create(this, nextEntityId++, type, loc);
        if (entity instanceof LivingEntity && fire(new CreatureSpawnEvent((LivingEntity) entity, reason)).isCancelled()) {
            entity.dead = true;
            say("spawn of " + entity + " cancelled");
            return entity;
        }
        entities.put(entity.id, entity);
        say("spawned " + entity + " at " + at(loc));
        return entity;
    }

    @Override
    public Ent spawnEntity(Location location, EntityType type) {
        return spawn(type, location, SpawnReason.CUSTOM);
    }

    @Override
    public Ent.Drop dropItem(Location location, ItemStack item) {
        Ent.Drop drop = new Ent.Drop(this, nextEntityId++, location, item.clone());
        entities.put(drop.id, drop);
        say("dropped " + drop + " at " + at(location));
        return drop;
    }

    @Override
    public Ent.Drop dropItemNaturally(Location location, ItemStack item) {
        return dropItem(location, item);
    }

    Material typeAt(int x, int y, int z) {
        return blocks.getOrDefault(x + " " + y + " " + z, y <= 63 ? Material.GRASS_BLOCK : Material.AIR);
    }

    @Override
    public Block getBlockAt(Location location) {
        return new Spot(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public void setTime(long time) {
        // The time is only printed in this stub and not kept, whereas Bukkit sets the world's
        // time.
        say("world time " + time);
    }

    @Override
    public void playEffect(Location location, Effect effect, int data) {
        say("effect " + effect + " at " + at(location) + ", data " + data);
    }

    /** One block of the world. */
    class Spot implements Block {
        private final int x;
        private final int y;
        private final int z;

        Spot(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public Material getType() {
            return typeAt(x, y, z);
        }

        @Override
        public void setType(Material type) {
            blocks.put(x + " " + y + " " + z, type);
            say("block " + x + " " + y + " " + z + " is now " + type);
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getZ() {
            return z;
        }

        @Override
        public World getWorld() {
            return StandInServer.this;
        }

        @Override
        public Location getLocation() {
            return new Location(StandInServer.this, x, y, z);
        }
    }
}
