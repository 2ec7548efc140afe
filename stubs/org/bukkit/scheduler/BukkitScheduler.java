// Stand-in for the Bukkit API's scheduler: a task waits for its tick and runs when the server's
// clock reaches it (again each period for a repeating one). The clock moves only in tick(), on the
// server's thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long now;
	private int ids;

	private static class Task {
		final Runnable runnable;
		final long period;
		long due;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	private int schedule(Runnable task, long delay, long period) {
		tasks.add(new Task(task, now + Math.max(1, delay), period));
		return ++ids;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }

	/** Moves the clock on by the ticks, running each task that falls due. */
	public void tick(long ticks) {
		for (long end = now + ticks; now < end; ) {
			now++;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.due != now) {
					continue;
				}
				if (task.period > 0) {
					task.due += task.period;
				} else {
					tasks.remove(task);
				}
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					Bukkit.getServer().error(e);
				}
			}
		}
	}
}
