package de.lanbedex.Petting.main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;

/**
 * Steers an arrow at its target: run() turns its velocity toward the target's current place at
 * once and then every tick, until the arrow has landed or is gone, or the target is dead or gone.
 */
public class HomingTask implements Runnable {

	// blocks per tick, fast enough to reach targets far above or beside the arrow
	private static final double SPEED = 2.0;

	private Arrow arrow;
	private Entity target;
	private Main main;
	private int taskID = -1;

	public HomingTask(Arrow arrow, Entity target, Main main) {
		this.arrow = arrow;
		this.target = target;
		this.main = main;
	}

	@Override
	public void run() {
		// A missing target throws here, before anything is scheduled.
		if(arrow.isDead() || arrow.isOnGround() || target.isDead()) {
			Bukkit.getScheduler().cancelTask(taskID);
			return;
		}
		arrow.setVelocity(target.getLocation().toVector().subtract(arrow.getLocation().toVector()).normalize().multiply(SPEED));
		// The first call schedules this task to run again every tick.
		if(taskID == -1) {
			taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, this, 1, 1);
		}
	}
}
