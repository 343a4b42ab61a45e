package de.lanbedex.Petting.listener;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class VillagerListener implements Listener {
	/**
	 * Gifts left for this listener as a whole, not per villager or per player. Once the count
	 * reaches zero, every villager refuses.
	 */
	private int tradesLeft = 15;
	@EventHandler
	public void onInteract(PlayerInteractAtEntityEvent ev) {
		if (ev.getRightClicked().getType() != EntityType.VILLAGER) return;
		if (ev.getHand() != EquipmentSlot.HAND) return;
		if (web(ev.getPlayer())) return;
		Entity villager = ev.getRightClicked();
		Location villLoc = villager.getLocation();
		// Gifts drop 0.75 blocks above the villager's feet rather than at ground level.
		Location dropLoc = new Location(villLoc.getWorld(), villLoc.getX(), villLoc.getY() + 0.75, villLoc.getZ());
		// Checked before the decrement, so exactly 15 pets yield gifts and the 16th gets the
		// refusal.
		if (tradesLeft <= 0) {
			ev.getPlayer().sendMessage("§7[§aVillager§7] Hey! Do you think we got all of this stuff for free? We won't trade with you anymore! Life as a Villager is hard");
			return;
		}
		tradesLeft--;
		// Math.random() lies in [0,1), so i runs from 0 to 30 inclusive, each value with chance
		// 1/31. Golden apples sit at both 7 and 8, so they come up with chance 2/31.
		int i = (int) (Math.random() * 31);
		if (i == 0) {
			// Sharpness 6 goes past the normal cap. This overload also sets the localized name
			// "Sword" next to the display name.
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.NETHERITE_SWORD, Enchantment.DAMAGE_ALL, 6, "§aExcalibur", "Sword"));
		}
		else if (i == 1) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.NETHERITE_AXE, Enchantment.DAMAGE_ALL, 10, "§7§kA§r§5 DRAGONSLAYER §7§kA§r", "Sword"));
		}
		else if (i == 2) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.NETHERITE_INGOT));
		}
		else if (i == 3) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.DIAMOND_HELMET, Enchantment.PROTECTION_ENVIRONMENTAL, 2));
		}
		else if (i == 4) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.DIAMOND_CHESTPLATE, Enchantment.PROTECTION_ENVIRONMENTAL, 2));
		}
		else if (i == 5) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.DIAMOND_LEGGINGS, Enchantment.PROTECTION_ENVIRONMENTAL, 2));
		}
		else if (i == 6) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.DIAMOND_BOOTS, Enchantment.PROTECTION_ENVIRONMENTAL, 2));
		}
		else if (i == 7) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.GOLDEN_APPLE));
		}
		else if (i == 8) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.GOLDEN_APPLE));
		}
		else if (i == 9) {
			ItemStack stack = new ItemStack(Material.PUMPKIN_PIE);
			// The enchantment is added before getItemMeta, so the fetched meta already holds it
			// and setItemMeta keeps it. HIDE_ENCHANTS then hides the enchantment line while the
			// item stays enchanted.
			stack.addUnsafeEnchantment(Enchantment.MENDING, 1);
			ItemMeta meta = stack.getItemMeta();
			meta.setDisplayName("§7§kA§r§5 Herobrine's Breakfast §7§kA§r");
			meta.setLore(Arrays.asList("§7This pie emits indescribable power"));
			meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			stack.setItemMeta(meta);
			villager.getWorld().dropItemNaturally(dropLoc, stack);
		}
		else if (i == 10) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.NETHERITE_PICKAXE, Enchantment.DIG_SPEED, 5));
		}
		else if (i == 11) {
			villager.getWorld().dropItemNaturally(dropLoc, new ItemStack(Material.DIAMOND, 5));
		}
		else if (i == 12) {
			villager.getWorld().dropItemNaturally(dropLoc, new ItemStack(Material.ENCHANTED_GOLDEN_APPLE));
		}
		else if (i == 13) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.TOTEM_OF_UNDYING));
		}
		else if (i == 14) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.DIAMOND_SHOVEL, Enchantment.DIG_SPEED, 5));
		}
		else if (i == 15) {
			villager.getWorld().dropItemNaturally(dropLoc, new ItemStack(Material.COOKED_BEEF, 64));
		}
		else if (i == 16) {
			villager.getWorld().dropItemNaturally(dropLoc, new ItemStack(Material.ENDER_EYE, 6));
		}
		else if (i == 17) {
			villager.getWorld().dropItemNaturally(dropLoc, new ItemStack(Material.OBSIDIAN, 64));
		}
		else if (i == 18) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.BOW, Enchantment.ARROW_INFINITE, 1));
		}
		else if (i == 19) {
			villager.getWorld().dropItemNaturally(dropLoc, new ItemStack(Material.EXPERIENCE_BOTTLE, 16));
		}
		else if (i == 20) {
			villager.getWorld().dropItemNaturally(dropLoc, buildItem(Material.WATER_BUCKET));
		}
		else if (i == 21) {
			villager.getWorld().dropItemNaturally(dropLoc, new ItemStack(Material.ARROW, 64));
		}
		else if (i == 22) {
			villager.getWorld().dropItemNaturally(dropLoc, new ItemStack(Material.GOLD_BLOCK, 5));

		}
		else if (i == 23) {
			// Durations are in ticks and amplifiers start at 0. For example, 24000 ticks is 20
			// minutes of Fire Resistance, and 1800 with amplifier 1 below is 90 seconds of
			// Strength II.
			villager.getWorld().dropItemNaturally(dropLoc, potion(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 24000, 0), "§rPotion of Fire Resistance"));
		}
		else if (i == 24) {
			villager.getWorld().dropItemNaturally(dropLoc, potion(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 1800, 1), "§rPotion of Strength"));
		}
		else if (i == 25) {
			villager.getWorld().dropItemNaturally(dropLoc, potion(new PotionEffect(PotionEffectType.REGENERATION, 1200, 2), "§rPotion of Regeneration"));
		}
		else if (i == 26) {
			villager.getWorld().dropItemNaturally(dropLoc, potion(new PotionEffect(PotionEffectType.ABSORPTION, 12000, 3), "§rPotion of Absorption"));
		}
		else if (i == 27) {
			villager.getWorld().dropItemNaturally(dropLoc, potion(new PotionEffect(PotionEffectType.SLOW_FALLING, 6000, 0), "§rPotion of Slow Falling"));
		}
		else if (i == 28) {
			villager.getWorld().dropItemNaturally(dropLoc, potion(new PotionEffect(PotionEffectType.SPEED, 6000, 2), "§rPotion of Swiftness"));
		}
		else if (i == 29) {
			// The book stores the enchantment, here Protection V, instead of applying it to
			// itself.
			villager.getWorld().dropItemNaturally(dropLoc, enchantedBook(Enchantment.PROTECTION_ENVIRONMENTAL, 5));
		}
		else if (i == 30) {
			villager.getWorld().dropItemNaturally(dropLoc, enchantedBook(Enchantment.ARROW_DAMAGE, 5));
		}
	}
	@EventHandler
	public void onHerobrineEatEvent(PlayerItemConsumeEvent ev) {
		// Matches any consumed item whose display name contains "Breakfast", not only the pie.
		if (ev.getItem().getItemMeta().getDisplayName().contains("Breakfast")) {
			Player p = ev.getPlayer();
			p.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 600, 1));
			p.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 1200, 0));
			p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 600, 1));
			// Amplifier 29 gives Absorption at level 30 for 600 ticks (30 seconds). Strength II
			// and Resistance II last the same time, and Fire Resistance lasts 1200 ticks (one
			// minute).
			p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 600, 29));
		}
	}
	/**
	 * True when each coordinate of e lies within 1 block of loc, bounds included. That forms a
	 * cube 2 blocks wide centred on loc, and the worlds are not compared.
	 */
	public boolean isNearby(Location e, Location loc) {
		if ((e.getX() <= (loc.getX()+1)) && (e.getX() >= (loc.getX()-1)) && (e.getY() <= (loc.getY()+1)) && (e.getY() >= (loc.getY()-1)) && (e.getZ() <= (loc.getZ()+1)) && (e.getZ() >= (loc.getZ()-1))) {
			return true;
		}
		else return false;
	}
	/**
	 * True only when the main-hand item's name contains "Catch". Any exception along the chain
	 * gives false, so the pet goes ahead.
	 */
	public boolean web(Player p) {
		try {
			if (!(p.getEquipment().getItemInMainHand().getItemMeta().getDisplayName().contains("Catch"))) return false;
			return true;
		} catch (Exception e) { return false; }
	}
	/**
	 * Passing true to addEnchant lifts level caps, as Sharpness 10 on the axe needs. localName is
	 * stored as the meta's localized name.
	 */
	public ItemStack buildItem(Material m, Enchantment ench, int level, String name, String localName) {
		ItemStack stack = new ItemStack(m);
		ItemMeta meta = stack.getItemMeta();
		meta.addEnchant(ench, level, true);
		meta.setDisplayName(name);
		meta.setLocalizedName(localName);
		stack.setItemMeta(meta);
		return stack;
	}
	public ItemStack buildItem(Material m, Enchantment ench, int level, String name) {
		ItemStack stack = new ItemStack(m);
		ItemMeta meta = stack.getItemMeta();
		meta.addEnchant(ench, level, true);
		meta.setDisplayName(name);
		stack.setItemMeta(meta);
		return stack;
	}
	/**
	 * The effect is added as a custom effect with overwrite true, so it replaces a custom effect
	 * of the same type already on the meta.
	 */
	public ItemStack potion(PotionEffect effect, String name) {
		ItemStack stack = new ItemStack(Material.POTION);
		PotionMeta meta = (PotionMeta) stack.getItemMeta();
		meta.addCustomEffect(effect, true);
		meta.setDisplayName(name);
		stack.setItemMeta(meta);
		return stack;
	}
	/**
	 * Stored enchantments sit in EnchantmentStorageMeta, so they are kept on the book rather than
	 * applied to it.
	 */
	public ItemStack enchantedBook(Enchantment ench, int level) {
		ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
		EnchantmentStorageMeta esm = (EnchantmentStorageMeta) book.getItemMeta();
		esm.addStoredEnchant(ench, level, true);
		book.setItemMeta(esm);
		return book;
	}
	public ItemStack buildItem(Material m) {
		return new ItemStack(m);
	}
	public ItemStack buildItem(Material m, List<String> lore, String name) {
		ItemStack stack = new ItemStack(m);
		ItemMeta meta = stack.getItemMeta();
		meta.setLore(lore);
		meta.setDisplayName(name);
		stack.setItemMeta(meta);
		return stack;
	}
	/**
	 * Changes the meta of the stack passed in and returns that same stack.
	 */
	public ItemStack addEnchant(ItemStack stack, Enchantment ench, int level) {
		ItemMeta meta = stack.getItemMeta();
		meta.addEnchant(ench, level, true);
		stack.setItemMeta(meta);
		return stack;
	}
	/**
	 * Used for the armour, tools and bow in the gift table. The enchantment is added with level
	 * caps lifted, and no name is set.
	 */
	public ItemStack buildItem(Material m, Enchantment ench, int level) {
		ItemStack stack = new ItemStack(m);
		ItemMeta meta = stack.getItemMeta();
		meta.addEnchant(ench, level, true);
		stack.setItemMeta(meta);
		return stack;
	}
	@EventHandler
	public void onVillagerOpenInventory(InventoryOpenEvent ev) {
		// Cancels any merchant window whose holder is a living entity, such as a villager, so
		// right-clicking one only triggers the gift in onInteract. An exception from the holder
		// check leaves the event uncancelled.
		if (ev.getInventory().getType() != InventoryType.MERCHANT) return;
		MerchantInventory merchInv = (MerchantInventory) ev.getInventory();
		try {
			if (merchInv.getHolder() instanceof LivingEntity) ev.setCancelled(true);
		} catch (Exception e) { return; }
	}
}
