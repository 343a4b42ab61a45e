// Stand-in for the server's inventories: a chest, a player's inventory, a horse's or a merchant's
// window, which also holds the merchant's trades. A player's has 36 slots to fill and, as in Bukkit,
// the off hand at slot 40.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AbstractHorseInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.PlayerInventory;

public class Inv implements PlayerInventory, MerchantInventory, AbstractHorseInventory, Merchant {
    static final int MAX_STACK = 64;
    static final int OFF_HAND = 40;
    final InventoryType type;
    final InventoryHolder holder;
    final String title;
    private final ItemStack[] slots;
    /** The slots that firstEmpty and addItem fill. */
    private final int storage;
    private List<MerchantRecipe> recipes = new ArrayList<>();
    int held;
    ItemStack helmet;

    Inv(InventoryType type, InventoryHolder holder, int size, String title) {
        this.type = type;
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.storage = type == InventoryType.PLAYER ? 36 : size;
        this.title = title;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    /** The stack in the slot itself, or null: a stack used up to nothing leaves the slot empty. */
    @Override
    public ItemStack getItem(int index) {
        if (slots[index] != null && slots[index].getAmount() <= 0) {
            slots[index] = null;
        }
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null ? null : item.clone();
    }

    @Override
    public ItemStack[] getContents() {
        return contents().clone();
    }

    int firstEmpty() {
        for (int i = 0; i < storage; i++) {
            if (getItem(i) == null) {
                return i;
            }
        }
        return -1;
    }

    /** Fills similar stacks up to 64 first, then empty slots; returns what did not fit. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack rest = items[n].clone();
            for (int i = 0; i < storage && rest.getAmount() > 0; i++) {
                ItemStack in = getItem(i);
                if (in != null && in.isSimilar(rest) && in.getAmount() < MAX_STACK) {
                    // Every item stacks to 64 here, whereas Bukkit's addItem stops at each
                    // material's own maximum, such as 16 for eggs or 1 for tools.
                    int moved = Math.min(MAX_STACK - in.getAmount(), rest.getAmount());
                    in.setAmount(in.getAmount() + moved);
                    rest.setAmount(rest.getAmount() - moved);
                }
            }
            int free = firstEmpty();
            if (rest.getAmount() > 0 && free >= 0) {
                slots[free] = rest;
            } else if (rest.getAmount() > 0) {
                left.put(n, rest);
            }
        }
        return left;
    }

    @Override
    public boolean contains(ItemStack item) {
        return Arrays.asList(contents()).contains(item);
    }

    @Override
    public void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (item.equals(getItem(i))) {
                slots[i] = null;
            }
        }
    }

    @Override
    public void clear() {
        Arrays.fill(slots, null);
        helmet = null;
    }

    ItemStack[] contents() {
        for (int i = 0; i < slots.length; i++) {
            getItem(i);
        }
        return slots;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(contents()).iterator();
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack inHand = getItem(held);
        return inHand == null ? new ItemStack(Material.AIR) : inHand;
    }

    @Override
    public ItemStack getItemInOffHand() {
        ItemStack inHand = getItem(OFF_HAND);
        return inHand == null ? new ItemStack(Material.AIR) : inHand;
    }

    /** The held stack and the off-hand one change places. */
    void swapHands() {
        ItemStack main = getItem(held);
        slots[held] = getItem(OFF_HAND);
        slots[OFF_HAND] = main;
    }

    @Override
    public int getHeldItemSlot() {
        return held;
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        // The helmet is kept apart from the slots here, so getItem(39) and getContents never show
        // it, whereas Bukkit keeps it at slot 39 of a player's inventory.
        this.helmet = helmet == null ? null : helmet.clone();
    }

    @Override
    public void setSaddle(ItemStack saddle) {
        setItem(0, saddle);
    }

    @Override
    public void setRecipes(List<MerchantRecipe> recipes) {
        this.recipes = new ArrayList<>(recipes);
    }

    /** The window as a player sees it: its title, each filled slot, a merchant's trades. */
    List<String> describe() {
        List<String> lines = new ArrayList<>();
        lines.add("\"" + title + "\" (" + type + ", " + slots.length + " slots)");
        for (int i = 0; i < slots.length; i++) {
            if (getItem(i) != null) {
                lines.add("  slot " + i + ": " + slots[i]);
            }
        }
        if (helmet != null) {
            lines.add("  helmet: " + helmet);
        }
        for (int i = 0; i < recipes.size(); i++) {
            MerchantRecipe recipe = recipes.get(i);
            lines.add("  trade " + (i + 1) + ": " + recipe.getIngredients() + " -> " + recipe.getResult() + " (max uses " + recipe.getMaxUses() + ")");
        }
        return lines;
    }
}
