// Stand-in for the server's item meta: a name, lore, enchantments, flags and potion effects.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

public class Meta implements PotionMeta, EnchantmentStorageMeta {
    private String name = "";
    private String localizedName = "";
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Map<Enchantment, Integer> stored = new LinkedHashMap<>();
    private Set<ItemFlag> flags = new LinkedHashSet<>();
    private List<PotionEffect> effects = new ArrayList<>();

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public void setDisplayName(String name) {
        this.name = name == null ? "" : name;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public String getLocalizedName() {
        return localizedName;
    }

    @Override
    public void setLocalizedName(String name) {
        localizedName = name == null ? "" : name;
    }

    @Override
    public int getEnchantLevel(Enchantment ench) {
        return enchants.getOrDefault(ench, 0);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // The level restriction flag is ignored in this stub and any level is stored, whereas
        // Bukkit refuses a level above the enchantment's maximum unless that flag is true.
        return !Objects.equals(enchants.put(ench, level), level);
    }

    @Override
    public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return !Objects.equals(stored.put(ench, level), level);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    @Override
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        for (PotionEffect old : effects) {
            if (old.getType() == effect.getType()) {
                if (!overwrite) {
                    return false;
                }
                effects.remove(old);
                break;
            }
        }
        return effects.add(effect);
    }

    @Override
    public Meta clone() {
        Meta copy = new Meta();
        copy.name = name;
        copy.localizedName = localizedName;
        copy.setLore(lore);
        copy.enchants = new LinkedHashMap<>(enchants);
        copy.stored = new LinkedHashMap<>(stored);
        copy.flags = new LinkedHashSet<>(flags);
        copy.effects = new ArrayList<>(effects);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Meta && toString().equals(other.toString()) && localizedName.equals(((Meta) other).localizedName);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return (name.isEmpty() ? "" : " \"" + name + "\"") + (lore == null ? "" : " lore " + lore)
                + (enchants.isEmpty() ? "" : " enchants " + enchants) + (stored.isEmpty() ? "" : " stored " + stored)
                + (flags.isEmpty() ? "" : " flags " + flags) + (effects.isEmpty() ? "" : " effects " + effects);
    }
}
