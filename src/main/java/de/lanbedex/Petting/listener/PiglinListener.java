/*
 * Right-clicking a piglin or piglin brute with the main hand opens a trade screen with seven
 * offers, all paid in gold: a fire resistance potion, an enchanted netherite item picked by
 * randomOPItem, an enchanted golden apple, spectral arrows, obsidian, ender pearls and a named
 * fire charge. A new merchant and recipe list is built on each click, so use counts start fresh
 * every time the screen opens. randomOPItem remembers its pick for each piglin in storage, so the
 * second offer stays the same for that piglin. web skips clicks while the main-hand item's name
 * contains "Catch".
 */
package de.lanbedex.Petting.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PiglinListener implements Listener {

    /**
     * Stores the first rare item rolled for each piglin, so that piglin offers the same item every
     * time. Entries of piglins that are gone are removed at the next roll.
     */
    private HashMap<Entity, ItemStack> storage = new HashMap<>();

    @EventHandler
    public void onPet(PlayerInteractAtEntityEvent ev) {
        // Both piglin types get the same trades.
        if(ev.getRightClicked().getType() != EntityType.PIGLIN && ev.getRightClicked().getType() != EntityType.PIGLIN_BRUTE) {return;}
        if(ev.getHand() != EquipmentSlot.HAND) {return;}
        if(this.web(ev.getPlayer())) {return;}

        Merchant merch = Bukkit.createMerchant("§cPiglin");
        List<MerchantRecipe> tradeList = new ArrayList<>();
        ItemStack stack = new ItemStack(Material.POTION);
        PotionMeta meta = (PotionMeta) stack.getItemMeta();
        // Amplifier 1 is Fire Resistance II, and 12000 ticks is ten minutes.
        meta.addCustomEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 12000, 1), true);
        meta.setDisplayName("§rPotion of Fire Resistance");
        stack.setItemMeta(meta);
        // The second constructor argument is the maximum number of uses. 10000 keeps a trade open
        // for a long session, while the enchanted golden apple in recipe3 can be bought once per
        // opened screen.
        MerchantRecipe recipe = new MerchantRecipe(stack, 10000);
        recipe.addIngredient(new ItemStack(Material.GOLD_INGOT, 2));
        tradeList.add(recipe);
        // Costs 4 ingots, and the result comes from storage when this piglin already has a pick.
        MerchantRecipe recipe2 = new MerchantRecipe(randomOPItem(ev.getRightClicked()), 10000);
        recipe2.addIngredient(new ItemStack(Material.GOLD_INGOT, 4));
        tradeList.add(recipe2);
        MerchantRecipe recipe3 = new MerchantRecipe(new ItemStack(Material.ENCHANTED_GOLDEN_APPLE), 1);
        recipe3.addIngredient(new ItemStack(Material.GOLD_INGOT, 4));
        tradeList.add(recipe3);
        MerchantRecipe recipe4 = new MerchantRecipe(new ItemStack(Material.SPECTRAL_ARROW, 64), 10000);
        recipe4.addIngredient(new ItemStack(Material.GOLD_INGOT, 1));
        tradeList.add(recipe4);
        MerchantRecipe recipe5 = new MerchantRecipe(new ItemStack(Material.OBSIDIAN, 64), 10000);
        recipe5.addIngredient(new ItemStack(Material.GOLD_INGOT, 1));
        tradeList.add(recipe5);
        MerchantRecipe recipe6 = new MerchantRecipe(new ItemStack(Material.ENDER_PEARL, 5), 10000);
        recipe6.addIngredient(new ItemStack(Material.GOLD_INGOT, 2));
        tradeList.add(recipe6);
        ItemStack stack3 = new ItemStack(Material.FIRE_CHARGE);
        ItemMeta meta3 = stack3.getItemMeta();
        meta3.setDisplayName("§6Fireball of the traveler");
        stack3.setItemMeta(meta3);
        MerchantRecipe recipe7 = new MerchantRecipe(stack3, 10000);
        recipe7.addIngredient(new ItemStack(Material.GOLD_NUGGET));
        tradeList.add(recipe7);
        merch.setRecipes(tradeList);
        ev.getPlayer().openMerchant(merch, true);
    }

    public ItemStack randomOPItem(Entity e) {
        // Math.random is in [0, 1), so i runs from 0 to 5: a draw of 0.42 gives 2.52, cast to 2,
        // the chestplate. The number is drawn before the cache check and is ignored when this
        // piglin already has an entry.
        int i = (int) (Math.random() * 6);
        // Pruning before the lookup keeps the map from holding piglins that are dead or removed.
        storage.keySet().removeIf(piglin -> !piglin.isValid());
        if(storage.containsKey(e)) {return storage.get(e);}
        if(i == 0) {
            // Gives a Sharpness III sword. Branches 1 to 4 give Protection III armour and branch 5
            // a Sharpness III axe, and each stores the stack before returning it.
            ItemStack stack = new ItemStack(Material.NETHERITE_SWORD);
            ItemMeta meta = stack.getItemMeta();
            meta.addEnchant(Enchantment.DAMAGE_ALL, 3, true);
            stack.setItemMeta(meta);
            storage.put(e, stack);
            return stack;
        }
        if(i == 1) {
            ItemStack stack = new ItemStack(Material.NETHERITE_HELMET);
            ItemMeta meta = stack.getItemMeta();
            meta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 3, true);
            stack.setItemMeta(meta);
            storage.put(e, stack);
            return stack;
        }
        if(i == 2) {
            ItemStack stack = new ItemStack(Material.NETHERITE_CHESTPLATE);
            ItemMeta meta = stack.getItemMeta();
            meta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 3, true);
            stack.setItemMeta(meta);
            storage.put(e, stack);
            return stack;
        }
        if(i == 3) {
            ItemStack stack = new ItemStack(Material.NETHERITE_LEGGINGS);
            ItemMeta meta = stack.getItemMeta();
            meta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 3, true);
            stack.setItemMeta(meta);
            storage.put(e, stack);
            return stack;
        }
        if(i == 4) {
            ItemStack stack = new ItemStack(Material.NETHERITE_BOOTS);
            ItemMeta meta = stack.getItemMeta();
            meta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 3, true);
            stack.setItemMeta(meta);
            storage.put(e, stack);
            return stack;
        }
        if(i == 5) {
            ItemStack stack = new ItemStack(Material.NETHERITE_AXE);
            ItemMeta meta = stack.getItemMeta();
            meta.addEnchant(Enchantment.DAMAGE_ALL, 3, true);
            stack.setItemMeta(meta);
            storage.put(e, stack);
            return stack;
        }
        if(i == 6) {
            ItemStack stack = new ItemStack(Material.ENCHANTED_GOLDEN_APPLE);
            storage.put(e, stack);
            return stack;
        }
        return null;
    }

    public boolean web(Player p) {
        try {
            if(!p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch")) {return false;}
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
