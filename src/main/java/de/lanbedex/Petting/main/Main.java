/*
 * Starts the plugin: on enable it binds the skills command, registers every listener, and begins a
 * repeating task that rebuilds five skill items in a shared nine-slot inventory. Five listeners
 * are kept in fields because the GUI task reads their time strings on every run, while the rest
 * are created inline when they are registered. The static skill stacks are replaced with new ones
 * each second rather than edited.
 */
package de.lanbedex.Petting.main;

import de.lanbedex.Petting.commands.SkillsCommand;
import de.lanbedex.Petting.listener.BasicListener;
import de.lanbedex.Petting.listener.BatAndPhantomListener;
import de.lanbedex.Petting.listener.BeeListener;
import de.lanbedex.Petting.listener.CatListener;
import de.lanbedex.Petting.listener.ChickenListener;
import de.lanbedex.Petting.listener.CowListener;
import de.lanbedex.Petting.listener.CreeperListener;
import de.lanbedex.Petting.listener.EndermanListener;
import de.lanbedex.Petting.listener.FishListener;
import de.lanbedex.Petting.listener.GhastListener;
import de.lanbedex.Petting.listener.HoglinListener;
import de.lanbedex.Petting.listener.HorseListener;
import de.lanbedex.Petting.listener.IrongolemListener;
import de.lanbedex.Petting.listener.MagmaAndSlimeListener;
import de.lanbedex.Petting.listener.PigListener;
import de.lanbedex.Petting.listener.PiglinListener;
import de.lanbedex.Petting.listener.RabbitListener;
import de.lanbedex.Petting.listener.SheepListener;
import de.lanbedex.Petting.listener.SilverfishListener;
import de.lanbedex.Petting.listener.SkeletonListener;
import de.lanbedex.Petting.listener.SpiderListener;
import de.lanbedex.Petting.listener.SquidListener;
import de.lanbedex.Petting.listener.TurtleListener;
import de.lanbedex.Petting.listener.VillagerListener;
import de.lanbedex.Petting.listener.WitchListener;
import de.lanbedex.Petting.listener.WolfListener;
import de.lanbedex.Petting.listener.ZombieListener;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	/**
	 * These start as plain, unnamed stacks and are replaced by startGUI's named ones from its
	 * first run, 50 ticks after enable.
	 */
	public static ItemStack enderSkill = new ItemStack(Material.ENDER_PEARL);
	public static ItemStack batSkill = new ItemStack(Material.ELYTRA);
	public static ItemStack cowSkill = new ItemStack(Material.COOKED_BEEF);
	public static ItemStack beeSkill = new ItemStack(Material.HONEY_BLOCK);
	public static ItemStack turtleSkill = new ItemStack(Material.SAND);
	
	
	/**
	 * Built in field initialisers with this before onEnable runs, and kept as fields so startGUI
	 * can read each one's getTimeString.
	 */
	public EndermanListener enderListener = new EndermanListener(this);
	public BatAndPhantomListener batListener = new BatAndPhantomListener(this);
	public BeeListener beeListener = new BeeListener(this);
	public TurtleListener turtleListener = new TurtleListener(this);
	public CowListener cowListener = new CowListener(this);
	
	/**
	 * Static, so it is created when the class loads; the null holder means no block or entity owns
	 * it, and 9 slots make a single row.
	 */
	public static Inventory GUI = Bukkit.createInventory(null, 9, "§5Skills");
	
	/**
	 * The same instance is registered in init and returned by getNet, so its storage, one entity
	 * for each player, is the one that the events fill.
	 */
	public CatchNet net = new CatchNet(new ItemStack(Material.COBWEB), this);
	
	/**
	 * init registers everything first, and startGUI only schedules work, so its first refresh
	 * waits 50 ticks either way.
	 */
	@Override
	public void onEnable() {
		init();
		startGUI();
		
		System.out.println("----=============== Main-Plugin loaded ===============----");
		System.out.println("----===============  made by exampledev  ===============----");
	}
	
	public void init() {
		// getCommand returns null for a name missing from plugin.yml, so without a "skills" entry
		// this line throws and no listener below gets registered.
		getCommand("skills").setExecutor(new SkillsCommand());
		
		Bukkit.getPluginManager().registerEvents(new VillagerListener(), this);
		Bukkit.getPluginManager().registerEvents(new RabbitListener(), this);
		Bukkit.getPluginManager().registerEvents(new ChickenListener(), this);
		Bukkit.getPluginManager().registerEvents(enderListener, this);
		Bukkit.getPluginManager().registerEvents(batListener, this);
		Bukkit.getPluginManager().registerEvents(new CreeperListener(), this);
		Bukkit.getPluginManager().registerEvents(new IrongolemListener(), this);
		Bukkit.getPluginManager().registerEvents(new FishListener(), this);
		Bukkit.getPluginManager().registerEvents(new SheepListener(), this);
		Bukkit.getPluginManager().registerEvents(new HorseListener(), this);
		Bukkit.getPluginManager().registerEvents(new WolfListener(), this);
		Bukkit.getPluginManager().registerEvents(new BasicListener(), this);
		Bukkit.getPluginManager().registerEvents(cowListener, this);
		Bukkit.getPluginManager().registerEvents(new PigListener(this),this);
		Bukkit.getPluginManager().registerEvents(new SquidListener(this), this);
		Bukkit.getPluginManager().registerEvents(new SkeletonListener(this), this);
		Bukkit.getPluginManager().registerEvents(new PiglinListener(), this);
		Bukkit.getPluginManager().registerEvents(new SpiderListener(this), this);
		Bukkit.getPluginManager().registerEvents(net, this);
		Bukkit.getPluginManager().registerEvents(new WitchListener(), this);
		Bukkit.getPluginManager().registerEvents(beeListener, this);
		Bukkit.getPluginManager().registerEvents(new MagmaAndSlimeListener(), this);
		Bukkit.getPluginManager().registerEvents(new GhastListener(), this);
		// Gets this because it schedules its infestation tasks under this plugin.
		Bukkit.getPluginManager().registerEvents(new ZombieListener(this), this);
		Bukkit.getPluginManager().registerEvents(new CatListener(), this);
		Bukkit.getPluginManager().registerEvents(new HoglinListener(), this);
		Bukkit.getPluginManager().registerEvents(turtleListener, this);
		Bukkit.getPluginManager().registerEvents(new SilverfishListener(), this);
	}
	
	
	// refreshes the skill items in the GUI every second
	public void startGUI() {
		// Waits 50 ticks, then repeats every 20 ticks, one second at the normal tick rate; each
		// run writes slots 0, 2, 4, 6 and 8 and leaves the odd slots empty.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			
			@Override
			public void run() {
				// A fresh stack on each run carries the current time text; the setter swaps the
				// static field and the slot is then filled from it, so both hold the same object.
				ItemStack enderStack = new ItemStack(Material.ENDER_PEARL);
				ItemMeta enderMeta = enderStack.getItemMeta();
				enderMeta.setDisplayName("§2Enderman Skill");
				enderMeta.setLore(Arrays.asList("§7Time left: §6" + enderListener.getTimeString()));
				enderStack.setItemMeta(enderMeta);
				setEnderSkill(enderStack);
				GUI.setItem(0, getEnderSkill());
				
				ItemStack batStack = new ItemStack(Material.ELYTRA);
				ItemMeta batMeta = batStack.getItemMeta();
				batMeta.setDisplayName("§2Bat/Phantom-Skill");
				batMeta.setLore(Arrays.asList("§7Time left: §6" + batListener.getTimeString()));
				batStack.setItemMeta(batMeta);
				setBatSkill(batStack);
				GUI.setItem(2, getBatSkill());
				
				ItemStack cowStack = new ItemStack(Material.COOKED_BEEF);
				ItemMeta cowMeta = cowStack.getItemMeta();
				cowMeta.setDisplayName("§2Cow-Skill");
				cowMeta.setLore(Arrays.asList("§7Time left: §6" + cowListener.getTimeString()));
				cowStack.setItemMeta(cowMeta);
				setCowSkill(cowStack);
				GUI.setItem(4, getCowSkill());
				
				ItemStack beeStack = new ItemStack(Material.HONEY_BLOCK);
				ItemMeta beeMeta = beeStack.getItemMeta();
				beeMeta.setDisplayName("§2Bee-Skill");
				beeMeta.setLore(Arrays.asList("§7Time left: §6" + beeListener.getTimeString()));
				beeStack.setItemMeta(beeMeta);
				setBeeSkill(beeStack);
				GUI.setItem(6, getBeeSkill());
				
				ItemStack turtleStack = new ItemStack(Material.SAND);
				ItemMeta turtleMeta = turtleStack.getItemMeta();
				turtleMeta.setDisplayName("§2Turtle-Skill");
				turtleMeta.setLore(Arrays.asList("§7Time left: §6" + turtleListener.getTimeString()));
				turtleStack.setItemMeta(turtleMeta);
				setTurtleSkill(turtleStack);
				GUI.setItem(8, getTurtleSkill());
				
			}
		}, 50, 20);
	}

	/**
	 * Returns whichever stack the GUI task last stored, or the plain ender pearl from the
	 * initialiser before its first run.
	 */
	public static ItemStack getEnderSkill() {
		return enderSkill;
	}

	/**
	 * Assigns the static field, so the next read by any caller, including the slot write that
	 * follows, sees the new stack.
	 */
	public static void setEnderSkill(ItemStack enderSkill) {
		Main.enderSkill = enderSkill;
	}

	public static ItemStack getBatSkill() {
		return batSkill;
	}

	public static void setBatSkill(ItemStack batSkill) {
		Main.batSkill = batSkill;
	}

	public static ItemStack getCowSkill() {
		return cowSkill;
	}

	public static void setCowSkill(ItemStack cowSkill) {
		Main.cowSkill = cowSkill;
	}

	public CatchNet getNet() {
		return net;
	}

	/**
	 * Replacing the field does not re-register anything: the instance registered in init keeps
	 * handling events, so the new net's storage fills only through setStorage.
	 */
	public void setNet(CatchNet net) {
		this.net = net;
	}

	public static void setBeeSkill(ItemStack beeSkill) {
		Main.beeSkill = beeSkill;
	}

	public static ItemStack getBeeSkill() {
		return beeSkill;
	}

	public static ItemStack getTurtleSkill() {
		return turtleSkill;
	}

	public static void setTurtleSkill(ItemStack turtleSkill) {
		Main.turtleSkill = turtleSkill;
	}
	
	
}
