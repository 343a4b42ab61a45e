// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta extends Cloneable {
    String getDisplayName();
    void setDisplayName(String name);
    void setLore(List<String> lore);
    String getLocalizedName();
    void setLocalizedName(String name);
    int getEnchantLevel(Enchantment ench);
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
    void addItemFlags(ItemFlag... flags);
    ItemMeta clone();
}
