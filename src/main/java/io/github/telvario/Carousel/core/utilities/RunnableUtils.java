/*
 * Keeps a map from a string key to the ids of scheduler tasks filed under it, so the tasks of one
 * key, or of every key, can be cancelled together. It also wraps Bukkit repeating tasks so they
 * stop on an exception, after a tick count, after a number of runs, or when a watched argument is
 * null. Ids returned by the wrappers are not put in the map; callers pass them to addTask
 * themselves.
 */
package io.github.telvario.Carousel.core.utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class RunnableUtils {
	/**
	 * Ids stay in the order they were added, and duplicates are kept.
	 */
	private static Map<String,List<Integer>> runnables = new HashMap<String,List<Integer>>();
	public static void cancelTasks(String player){
		if(runnables.containsKey(player)){
			for(int i:runnables.get(player)){
				// Only tasks that are still running or queued are cancelled. The whole key is then
				// dropped either way.
				if(Bukkit.getServer().getScheduler().isCurrentlyRunning(i) || Bukkit.getServer().getScheduler().isQueued(i)){
					Bukkit.getServer().getScheduler().cancelTask(i);
				}
			}
			runnables.remove(player);
		}
	}

	public static void cancelAlltasks(){
		for(List<Integer> list:runnables.values()){
			for(int i:list){
				if(Bukkit.getServer().getScheduler().isCurrentlyRunning(i) || Bukkit.getServer().getScheduler().isQueued(i)){
					Bukkit.getServer().getScheduler().cancelTask(i);
				}
			}
		}
		runnables.clear();
	}
	
	public static void addTask(String player,int taskId){
		// On an existing key, the id is appended to the stored list; putting it back stores that
		// same list again.
		if(runnables.containsKey(player)){
			List<Integer> list = runnables.get(player);
			list.add(taskId);
			runnables.put(player,list);
		}else{
			List<Integer> list = new ArrayList<Integer>();
			list.add(taskId);
			runnables.put(player,list);
		}
	}

	public static int scheduleSynchRepeatingTask(JavaPlugin plugin, final Runnable runnable,long delay,long period){
		BukkitRunnable br = new BukkitRunnable() {

			@Override
			public void run() {
				// Any Exception thrown by the wrapped runnable is printed with the task id, and
				// the task then cancels itself so the error does not repeat on every period.
				try{
					runnable.run();
				}catch(Exception e){
					System.out.println("TASK #"+this.getTaskId()+" FACED A PROBLEM AND IS FORCED TO STOP!");
					System.out.println("TASK #"+this.getTaskId()+" THROWS THE FOLLOWING ERROR:");
					e.printStackTrace();
					System.out.println("TASK #"+this.getTaskId()+" STOPPED RUNNING!");
					this.cancel();
				}
			}
		};
		br.runTaskTimer(plugin, delay, period);
		return br.getTaskId();
	}
	
	/**
	 * length is counted in ticks from this call, not from the first run.
	 */
	public static int scheduleSynchRepeatingTask(JavaPlugin plugin, final Runnable runnable,long delay,long period,long length){
		int taskId = scheduleSynchRepeatingTask(plugin,runnable,delay,period);
		BukkitRunnable canceller = new BukkitRunnable() {
			
			@Override
			public void run() {
				// Both branches cancel. A task that has already finished or been cancelled is left
				// alone.
				if(Bukkit.getServer().getScheduler().isCurrentlyRunning(taskId)){
					Bukkit.getServer().getScheduler().cancelTask(taskId);
				}else if(Bukkit.getServer().getScheduler().isQueued(taskId)){
					Bukkit.getServer().getScheduler().cancelTask(taskId);
				}
			}
		};
		
		// Fires once, length ticks after this call, whatever delay the repeating task has.
		canceller.runTaskLater(plugin, length);
		return taskId;
	}
	
	/**
	 * Runs the task for delay + period × timesRan ticks. With delay 10, period 20 and timesRan 3,
	 * the canceller fires at tick 70 after runs at 10, 30 and 50. A trailing int argument picks
	 * this overload and a long picks the tick-length one; the varargs overload is used only when
	 * neither fits.
	 */
	public static int scheduleSynchRepeatingTask(JavaPlugin plugin, final Runnable runnable,long delay,long period,int timesRan){
		return scheduleSynchRepeatingTask(plugin,runnable,delay,period,delay+(period*timesRan));
	}
	
	public static int scheduleSynchRepeatingTask(JavaPlugin plugin, final Runnable runnable,long delay,long period,final Object... obj){
		return new BukkitRunnable() {
			@Override
			public void run() {
				// Stop as soon as any of the watched objects has become null
				for(Object o:obj){
					if(o==null){
						cancel();
						return;
					}
				}
				runnable.run();
			}
		}.runTaskTimer(plugin,delay,period).getTaskId();
	}
}
