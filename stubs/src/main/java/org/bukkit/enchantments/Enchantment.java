// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL");
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");
    public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED");
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");
    public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE");
    public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE");
    public static final Enchantment CHANNELING = new Enchantment("CHANNELING");
    public static final Enchantment MENDING = new Enchantment("MENDING");

    private final String name;

    /**
     * The private constructor limits this class to these eight constants. Bukkit's Enchantment is
     * abstract and also offers lookup by key.
     */
    private Enchantment(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
