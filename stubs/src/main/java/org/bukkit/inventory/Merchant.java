// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit.inventory;

import java.util.List;

public interface Merchant {
    void setRecipes(List<MerchantRecipe> recipes);
}
