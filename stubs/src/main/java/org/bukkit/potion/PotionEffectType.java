// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.List;

public class PotionEffectType {
    private static final List<PotionEffectType> ALL = new ArrayList<>();
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
    public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
    public static final PotionEffectType CONFUSION = new PotionEffectType("CONFUSION");
    public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION");
    public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectType("DAMAGE_RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType("FIRE_RESISTANCE");
    public static final PotionEffectType WATER_BREATHING = new PotionEffectType("WATER_BREATHING");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION");
    public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType("INCREASE_DAMAGE");
    public static final PotionEffectType ABSORPTION = new PotionEffectType("ABSORPTION");
    public static final PotionEffectType SATURATION = new PotionEffectType("SATURATION");
    public static final PotionEffectType SLOW_FALLING = new PotionEffectType("SLOW_FALLING");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
        ALL.add(this);
    }

    /**
     * This gives only the thirteen types declared above, in declaration order, while Bukkit's
     * class lists every effect the game has.
     */
    public static PotionEffectType[] values() {
        return ALL.toArray(new PotionEffectType[0]);
    }

    @Override
    public String toString() {
        return name;
    }
}
