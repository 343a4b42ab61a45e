// Stand-in for the server's entities: each type is spawned as the Bukkit interface of its kind.
// No physics: a velocity is kept and shown, nothing moves or falls by itself.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Cat;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.SkeletonHorse;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AbstractHorseInventory;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class Ent implements Entity {
    StandInServer server;
    int id;
    EntityType type;
    Location loc;
    Vector velocity = new Vector(0, 0, 0);
    boolean dead;
    private String customName;
    final List<Entity> passengers = new ArrayList<>();
    Ent vehicle;

    static Ent create(StandInServer server, int id, EntityType type, Location loc) {
        Ent e;
        switch (type) {
            case ARROW: e = new ArrowE(); break;
            case EGG: e = new EggE(); break;
            case SNOWBALL: e = new SnowballE(); break;
            case ENDER_PEARL: e = new PearlE(); break;
            case FIREBALL: e = new FireballE(); break;
            case PRIMED_TNT: e = new Tnt(); break;
            case LIGHTNING: e = new Ent(); break;
            case CAT: e = new CatE(); break;
            case CREEPER: e = new CreeperE(); break;
            case PIG: e = new PigE(); break;
            case SHEEP: e = new SheepE(); break;
            case SKELETON_HORSE: e = new HorseE(); break;
            case VILLAGER: e = new VillagerE(); break;
            case WOLF: e = new WolfE(); break;
            case PLAYER: case DROPPED_ITEM: throw new IllegalArgumentException("a " + type + " is not spawned: use join or give");
            default: e = new Living();
        }
        return e.init(server, id, type, loc);
    }

    Ent init(StandInServer server, int id, EntityType type, Location loc) {
        this.server = server;
        this.id = id;
        this.type = type;
        this.loc = new Location(server, loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
        return this;
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    /** The custom name, or the type's name as the game shows it ("Zombified Piglin"). */
    @Override
    public String getName() {
        if (customName != null) {
            return customName;
        }
        StringBuilder name = new StringBuilder();
        for (String word : type.name().split("_")) {
            name.append(name.length() > 0 ? " " : "").append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return name.toString();
    }

    @Override
    public World getWorld() {
        return server;
    }

    @Override
    public Location getLocation() {
        return loc.clone();
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    /** There are no chunks to unload here: an entity is valid until it is gone. */
    @Override
    public boolean isValid() {
        return !dead;
    }

    /** Standing right on a block that is not air. */
    @Override
    public boolean isOnGround() {
        return loc.getY() == loc.getBlockY() && server.typeAt(loc.getBlockX(), loc.getBlockY() - 1, loc.getBlockZ()) != Material.AIR;
    }

    /** Gone from the world: it leaves its vehicle and drops its passengers. */
    @Override
    public void remove() {
        if (dead) {
            return;
        }
        dead = true;
        server.entities.remove(id);
        if (vehicle != null) {
            vehicle.removePassenger(this);
        }
        for (Entity passenger : getPassengers()) {
            removePassenger(passenger);
        }
        server.say("removed " + this);
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Ent e : server.entities.values()) {
            if (e != this && Math.abs(e.loc.getX() - loc.getX()) <= x && Math.abs(e.loc.getY() - loc.getY()) <= y
                    && Math.abs(e.loc.getZ() - loc.getZ()) <= z) {
                near.add(e);
            }
        }
        return near;
    }

    @Override
    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    @Override
    public boolean addPassenger(Entity passenger) {
        Ent rider = (Ent) passenger;
        if (rider == this || rider.vehicle == this) {
            return false;
        }
        if (rider.vehicle != null) {
            rider.vehicle.removePassenger(rider);
        }
        passengers.add(rider);
        rider.vehicle = this;
        return true;
    }

    @Override
    public boolean removePassenger(Entity passenger) {
        if (!passengers.remove(passenger)) {
            return false;
        }
        ((Ent) passenger).vehicle = null;
        return true;
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    /**
     * The flag is ignored in this stub, whereas Bukkit's setCustomNameVisible makes the custom
     * name show above the entity or hides it.
     */
    @Override
    public void setCustomNameVisible(boolean flag) {
    }

    /** What the console's info line shows, one property a line. */
    List<String> describe() {
        List<String> lines = new ArrayList<>();
        lines.add(this + " (" + type + ") at " + StandInServer.at(loc) + ", yaw " + loc.getYaw() + ", pitch " + loc.getPitch());
        lines.add("  velocity " + StandInServer.num(velocity.getX()) + " " + StandInServer.num(velocity.getY()) + " " + StandInServer.num(velocity.getZ()));
        lines.add("  name \"" + getName() + "\"");
        if (!passengers.isEmpty()) {
            lines.add("  passengers " + passengers);
        }
        if (vehicle != null) {
            lines.add("  vehicle " + vehicle);
        }
        return lines;
    }

    @Override
    public String toString() {
        return type + "#" + id;
    }

    /** An arrow, egg, snowball, ender pearl or fireball, and who launched it. */
    static class Shot extends Ent implements Projectile {
        ProjectileSource shooter;

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }

        @Override
        List<String> describe() {
            List<String> lines = super.describe();
            lines.add("  shooter " + shooter);
            return lines;
        }
    }

    static class ArrowE extends Shot implements Arrow {
    }

    static class EggE extends Shot implements Egg {
    }

    static class SnowballE extends Shot implements Snowball {
    }

    static class PearlE extends Shot implements EnderPearl {
    }

    static class FireballE extends Shot implements Fireball {
    }

    static class Tnt extends Ent implements TNTPrimed {
        int fuse = 80;

        @Override
        public void setFuseTicks(int fuseTicks) {
            fuse = fuseTicks;
        }

        @Override
        List<String> describe() {
            List<String> lines = super.describe();
            lines.add("  fuse " + fuse + " ticks");
            return lines;
        }
    }

    /** A dropped item. */
    static class Drop extends Ent implements Item {
        final ItemStack stack;

        Drop(StandInServer server, int id, Location loc, ItemStack stack) {
            this.stack = stack;
            init(server, id, EntityType.DROPPED_ITEM, loc);
        }

        @Override
        public ItemStack getItemStack() {
            return stack.clone();
        }

        @Override
        public String toString() {
            return super.toString() + " [" + stack + "]";
        }
    }

    /** A mob, or with Human a player: health, effects, and what the tamed, dyed or ignited kinds keep. */
    static class Living extends Ent implements org.bukkit.entity.LivingEntity {
        double health = 20;
        double maxHealth = 20;
        /** Each effect with the tick it was given; it shows until its duration has passed. */
        final Map<PotionEffectType, Object[]> effects = new LinkedHashMap<>();
        DyeColor color;
        boolean tamed;
        AnimalTamer owner;
        Integer explosionRadius;
        boolean ignited;
        Inv horseInventory;

        @Override
        public double getHealth() {
            return health;
        }

        /** Health 0 or less kills: EntityDeathEvent, then its drops fall and a mob is removed. */
        @Override
        public void setHealth(double health) {
            // Out-of-range health is clamped to between 0 and the maximum here, whereas Bukkit's
            // setHealth throws IllegalArgumentException for a value below 0 or above the maximum.
            this.health = Math.max(0, Math.min(health, maxHealth));
            if (this.health > 0 || dead) {
                return;
            }
            server.say(this + " died");
            EntityDeathEvent death = server.fire(new EntityDeathEvent(this, new ArrayList<>()));
            for (ItemStack drop : death.getDrops()) {
                server.dropItem(loc, drop);
            }
            die();
        }

        void die() {
            remove();
        }

        @Override
        public Location getEyeLocation() {
            // Every living kind gets a player's standing eye height of 1.62 here, whereas Bukkit
            // uses each entity's own eye height.
            return new Location(server, loc.getX(), loc.getY() + 1.62, loc.getZ(), loc.getYaw(), loc.getPitch());
        }

        @Override
        public boolean addPotionEffect(PotionEffect effect) {
            effects.put(effect.getType(), new Object[] {effect, server.tick});
            server.say(this + " gets effect " + effect);
            return true;
        }

        @Override
        public EntityEquipment getEquipment() {
            // The hands are always empty and nothing is kept in this stub, unlike Bukkit, where a
            // mob's equipment holds what it carries.
            return new EntityEquipment() {
                @Override
                public ItemStack getItemInMainHand() {
                    return new ItemStack(Material.AIR);
                }

                @Override
                public ItemStack getItemInOffHand() {
                    return new ItemStack(Material.AIR);
                }
            };
        }

        @Override
        public AttributeInstance getAttribute(Attribute attribute) {
            // The attribute argument is ignored: whatever is asked for reads and writes the
            // maximum health here, whereas Bukkit gives each attribute its own instance, or null
            // where the entity has none.
            return new AttributeInstance() {
                @Override
                public double getBaseValue() {
                    return maxHealth;
                }

                @Override
                public void setBaseValue(double value) {
                    maxHealth = value;
                    health = Math.min(health, value);
                }
            };
        }

        /** Spawned at the eyes, flying where this looks, with a ProjectileLaunchEvent. */
        @Override
        public <T extends Projectile> T launchProjectile(Class<? extends T> kind) {
            // Any class other than the four named becomes a fireball here, so the cast at the end
            // fails for a kind a fireball does not implement, whereas Bukkit spawns the projectile
            // the class names.
            EntityType shot = kind == Arrow.class ? EntityType.ARROW : kind == Egg.class ? EntityType.EGG
                    : kind == Snowball.class ? EntityType.SNOWBALL : kind == EnderPearl.class ? EntityType.ENDER_PEARL : EntityType.FIREBALL;
            Shot projectile = (Shot) server.spawn(shot, getEyeLocation(), SpawnReason.CUSTOM);
            projectile.shooter = this;
            projectile.setVelocity(loc.getDirection().multiply(1.5));
            if (server.fire(new ProjectileLaunchEvent(projectile)).isCancelled()) {
                projectile.remove();
            }
            return kind.cast(projectile);
        }

        public void setColor(DyeColor color) {
            this.color = color;
        }

        public boolean isTamed() {
            return tamed;
        }

        public void setTamed(boolean tame) {
            tamed = tame;
        }

        public void setOwner(AnimalTamer tamer) {
            owner = tamer;
        }

        public void setExplosionRadius(int radius) {
            explosionRadius = radius;
        }

        public void ignite() {
            ignited = true;
        }

        @Override
        List<String> describe() {
            List<String> lines = super.describe();
            lines.add("  health " + StandInServer.num(health) + " of " + StandInServer.num(maxHealth));
            List<String> active = new ArrayList<>();
            for (Object[] given : effects.values()) {
                PotionEffect effect = (PotionEffect) given[0];
                long left = effect.getDuration() - (server.tick - (long) given[1]);
                if (left > 0) {
                    active.add(effect.getType() + " " + effect.getAmplifier() + " for " + left + " more ticks");
                }
            }
            lines.add("  effects " + active);
            if (color != null) {
                lines.add("  colour " + color);
            }
            if (tamed || owner != null) {
                lines.add("  tamed " + tamed + ", owner " + (owner == null ? null : owner.getName()));
            }
            if (explosionRadius != null || ignited) {
                lines.add("  explosion radius " + explosionRadius + ", ignited " + ignited);
            }
            if (horseInventory != null) {
                lines.addAll(horseInventory.describe());
            }
            return lines;
        }
    }

    static class CatE extends Living implements Cat {
    }

    static class CreeperE extends Living implements Creeper {
    }

    static class PigE extends Living implements Pig {
    }

    static class SheepE extends Living implements Sheep {
    }

    static class VillagerE extends Living implements Villager {
    }

    static class WolfE extends Living implements Wolf {
    }

    static class HorseE extends Living implements SkeletonHorse {
        @Override
        public AbstractHorseInventory getInventory() {
            if (horseInventory == null) {
                horseInventory = new Inv(InventoryType.CHEST, null, 2, "Horse");
            }
            return horseInventory;
        }
    }

    /** A player: what the server sends to it is printed behind its name. */
    static class Human extends Living implements Player {
        final String name;
        String listName;
        final Inv inventory;
        Inv window;
        boolean flight;
        float fallDistance;

        Human(StandInServer server, int id, String name, Location loc) {
            this.name = name;
            this.listName = name;
            this.inventory = new Inv(InventoryType.PLAYER, this, Inv.OFF_HAND + 1, name + "'s inventory");
            init(server, id, EntityType.PLAYER, loc);
        }

        void tell(String what) {
            server.say("[" + name + "] " + what);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            tell(message);
        }

        @Override
        public String getPlayerListName() {
            return listName;
        }

        @Override
        public void setPlayerListName(String name) {
            listName = name;
            tell("list name \"" + name + "\"");
        }

        @Override
        public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
            // The fade-in, stay and fade-out times are not used in this stub, whereas Bukkit sends
            // them to the client with the title.
            tell("title \"" + title + "\" \"" + subtitle + "\"");
        }

        @Override
        public void playSound(Location location, Sound sound, float volume, float pitch) {
            tell("sound " + sound + " at " + StandInServer.at(location));
        }

        @Override
        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public EntityEquipment getEquipment() {
            return inventory;
        }

        /** Opens unless the InventoryOpenEvent is cancelled. */
        @Override
        public void openInventory(Inventory opened) {
            if (server.fire(new InventoryOpenEvent(opened)).isCancelled()) {
                tell("window " + ((Inv) opened).title + " stays shut");
                return;
            }
            window = (Inv) opened;
            for (String line : window.describe()) {
                tell(line.startsWith(" ") ? line : "window " + line);
            }
        }

        @Override
        public void openMerchant(Merchant merchant, boolean force) {
            openInventory((Inv) merchant);
        }

        @Override
        public void setAllowFlight(boolean flight) {
            this.flight = flight;
        }

        @Override
        public float getFallDistance() {
            return fallDistance;
        }

        /** A dead player stays until respawn. */
        @Override
        void die() {
            dead = true;
        }

        @Override
        List<String> describe() {
            List<String> lines = super.describe();
            lines.add("  list name \"" + listName + "\", flight " + flight + ", fall distance " + fallDistance);
            lines.addAll(inventory.describe());
            lines.add("  held slot " + inventory.held);
            return lines;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
