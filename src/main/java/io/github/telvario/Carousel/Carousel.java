/*
 * Turns standing signs into carousels of circling mounts and keeps them alive across restarts. A
 * player holding a diamond right-clicks a sign whose first line names a speed and whose second
 * line holds radius:rope:amount. The handler then builds a CarouselObject at the sign, and a timer
 * adds one CarouselHorse at a time to it. All carousels live in the static set
 * CarouselObject.carousels, which a one-tick repeating task drives and which the event handlers
 * scan to protect, seat, show or clean up the spawned entities. On disable each carousel centre is
 * written to config.yml and its entities are removed; on enable the signs at those centres are
 * read again to rebuild them.
 */
package io.github.telvario.Carousel;

import io.github.telvario.Carousel.core.Core;
import io.netty.util.internal.ConcurrentSet;

import java.io.File;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Serves as both the plugin and its only listener; onEnable registers it with itself.
 */
public class Carousel extends JavaPlugin implements Listener{
	/**
	 * Self reference for the anonymous BukkitRunnables below, because inside them this names the
	 * runnable rather than the plugin.
	 */
	public final Carousel plugin = this;
	/**
	 * Distance in blocks at which onMove shows or hides a mount's rope for a player. It is static
	 * and shared, and onEnable may replace the default of 15 with a value taken from spigot.yml.
	 */
	public static int entityRenderDistance = 15;
	/**
	 * Id of the one-tick repeating task started in onEnable, kept so that onDisable can cancel it;
	 * it stays 0 until then.
	 */
	public int taskID = 0;
	/**
	 * Fourth dot-separated part of the server implementation's package name plus a dot, so a
	 * package a.b.c.d gives "d.". Dots are turned into commas first because split takes a regular
	 * expression, in which a bare dot matches any character.
	 */
	public String version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3] + ".";
	
	/**
	 * Rebuilds config.yml with one entry per live carousel, then removes each carousel's mount,
	 * leash holder and rope so that none are left in the world; onEnable rebuilds them from their
	 * signs.
	 */
	@Override
	public void onDisable(){
		// The old file is deleted and the default resource saved and reloaded, so the only
		// Carousels entries are the ones the loop below writes, and carousels removed through
		// onBreak since the last start are not carried over.
		File f = new File(plugin.getDataFolder(), "config.yml");
		f.delete();
		plugin.saveDefaultConfig();
		plugin.reloadConfig();
		// The driver task is cancelled before the loop, so CarouselObject.run is no longer called
		// while the mounts are being removed.
		Bukkit.getScheduler().cancelTask(taskID);
		for(CarouselObject carousel : CarouselObject.carousels){
			if(!carousel.getCenter().getChunk().isLoaded())
                carousel.getCenter().getChunk().load();
			// Stored as world@x@y@z@yaw@pitch through locToString, which onEnable recognises
			// because it does not start with "Location". The key is carousel.id, so a carousel
			// restored under a key is saved under the same key.
			this.getConfig().set("Carousels." + carousel.id + ".location", locToString(carousel.getCenter()));
			this.saveConfig();
			// Each mount, its leash holder and its rope are removed; rope.despawn is called here
			// without a player, unlike the per-player calls in onMove.
			for(CarouselHorse horse : carousel.carouselHorses){
				horse.getHorse().remove();
				horse.getLeashHolder().remove();
				horse.rope.despawn();
			}	
			System.out.println("Saved carousel " + carousel.id);
		}	
		this.saveConfig();
	}
	/**
	 * Reads the entity ranges from spigot.yml, then schedules three tasks: the restore at tick
	 * 100, the sweep for stray named entities at tick 200 and the per-tick driver from tick 101.
	 */
	@Override
	public void onEnable(){
		// Core is constructed first, with this plugin passed to it.
		new Core(plugin);
		this.getServer().getPluginManager().registerEvents(this, this);
		this.saveConfig();
		// spigot.yml is looked for two folders above the data folder; with the usual
		// plugins/<name> layout that is the server root. If the file is absent,
		// entityRenderDistance keeps 15.
		File f = new File(this.getDataFolder().getParentFile().getParentFile(), "spigot.yml");
		if(f.exists()){
			YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
			// The smaller of the animal tracking range and the animal activation range is used;
			// getInt returns 0 for a missing key, which makes the result 0.
			int entityRD = Math.min(yaml.getInt("world-settings.default.entity-tracking-range.animals"), yaml.getInt("world-settings.default.entity-activation-range.animals"));
			// Five blocks come off any range above 5, so ranges of 48 and 32 give 32 and then 27;
			// a range of 5 or less is kept unchanged.
			entityRenderDistance = entityRD > 5 ? entityRD - 5 : entityRD;
		}
		// Restore task, 100 ticks after enable. For each key under Carousels it reads the sign at
		// the stored centre and rebuilds the carousel with the same sign rules as onInteract,
		// passing the key as the id and sending no messages.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
			public void run() {
				plugin.reloadConfig();
				// With no Carousels section there is nothing to restore.
				if(plugin.getConfig().contains("Carousels")){
					for(String key : plugin.getConfig().getConfigurationSection("Carousels").getKeys(false)){
						Location center = null;
						// The value is read as an Object and tested by its text, because it may be
						// a serialized Location or a locToString string.
						String stored = plugin.getConfig().get("Carousels." + key + ".location").toString();
						if(stored.startsWith("Location")){
							// For text such as "Location{world=CraftWorld{name=spawn},x=1.0,...}"
							// the third piece after splitting on "=" is "spawn},x", which leaves
							// "spawn". That world is created or loaded before the value is read
							// back as a Location.
							String worldName = stored.split("=")[2].replace("},x", "");
							Bukkit.getServer().createWorld(new WorldCreator(worldName));
							center = (Location) plugin.getConfig().get("Carousels." + key + ".location");
						}else{
							center = plugin.stringToLoc((String)plugin.getConfig().get("Carousels." + key + ".location"));
						}
						if(!center.getChunk().isLoaded())
		                    center.getChunk().load();
		                // Only a standing sign at the centre rebuilds the carousel. If the block
		                // has changed, the key is skipped, and because onDisable writes only live
		                // carousels it is dropped at the next shutdown.
		                if(center.getBlock().getType().equals(Material.SIGN_POST)){
		                	Sign sign = (Sign)(center.getBlock().getState());
		                	// These are the same three prefixes onInteract accepts. The speed name
		                	// follows the first underscore and is matched against Speed ignoring
		                	// case.
		                	if(sign.getLine(0).toLowerCase().startsWith("!carousel_") || sign.getLine(0).toLowerCase().startsWith("carousel_") || sign.getLine(0).toLowerCase().startsWith("$carousel_")){
		                		// valid becomes true only when the text after the first underscore
		                		// names a Speed constant, ignoring case; for example,
		                		// "carousel_normal" gives "normal", which matches NORMAL.
		                		boolean valid = false;
		                        for(Speed spd : Speed.values())
		                                if(spd.name().toLowerCase().equalsIgnoreCase(sign.getLine(0).split("_")[1].toLowerCase())){
		                                        valid = true;
		                                        break;
		                                }
		        	                if(valid){
		        		                 String ints = sign.getLine(1);
		        		                 if(ints.contains(":")){
		        			    			   if(ints.split(":").length == (3)){
		        			    				   int radius = Integer.valueOf(ints.split(":")[0]);
		        			    				   int ropeLength = Integer.valueOf(ints.split(":")[1]);
		        			    				   int horseAmount = Integer.valueOf(ints.split(":")[2]);
		        			    				   final EntityType entityType = EntityType.valueOf((sign.getLine(2).equals("")) ? "HORSE" : sign.getLine(2).toUpperCase());
		        			    					if(entityType != null){
		        			    						// Types on this list are never used as mounts, and
		        			    						// here the sign is skipped without a message because
		        			    						// no player is involved.
		        			    						if(!(entityType == EntityType.COMPLEX_PART || entityType == EntityType.DROPPED_ITEM || entityType == EntityType.ENDER_CRYSTAL || entityType == EntityType.ENDER_PEARL || entityType == EntityType.FALLING_BLOCK || entityType == EntityType.FISHING_HOOK || entityType == EntityType.GHAST || entityType == EntityType.ITEM_FRAME || entityType == EntityType.LEASH_HITCH || entityType == EntityType.MINECART_TNT|| entityType == EntityType.PAINTING || entityType == EntityType.PLAYER || entityType == EntityType.THROWN_EXP_BOTTLE || entityType == EntityType.UNKNOWN || entityType == EntityType.WEATHER || entityType == EntityType.WITHER || entityType == EntityType.WITHER_SKULL)){
		        			    								// The radius is capped at 30, so "50:3:6" builds a
		        			    								// radius-30 carousel. The speed comes from the same
		        			    								// first-line text that passed the check above.
		        			    								final CarouselObject carousel  = new CarouselObject(plugin, key, center, radius > 30 ? 30 : radius, Speed.valueOf(sign.getLine(0).split("_")[1].toUpperCase()));
		        			    								// At most 12 mounts are spawned, so an amount of 20
		        			    								// gives 12.
		        			    								final int count = horseAmount > 12 ? 12 : horseAmount;
		        			    								// Ticks between spawns. At NORMAL speed the inner
		        			    								// quotient is 10, so 4 mounts give 12 × 10 / 4 = 30
		        			    								// ticks. A speed with twice NORMAL's degrees makes
		        			    								// the quotient 5 and halves the spacing.
		        			    								long delay = (long) ((12 * ((10 * Speed.NORMAL.getDegrees()) / carousel.speed.getDegrees())) / count);
		        				    				            // timesRun counts the mounts this timer has spawned
		        				    				            // so far; each timer has its own.
		        				    				            BukkitRunnable run = new BukkitRunnable(){
		        				    				                	int timesRun = 0;
		        				    				                	@Override
		        													    public void run() {
		        				    				                		// If the carousel stops while mounts are still being
		        				    				                		// added, the timer ends early and spawns no more.
		        				    				                		if(!carousel.running){cancel();return;}
		        				    				                		// After count spawns the next run cancels the timer,
		        				    				                		// so the timer runs count + 1 times in all.
		        				    				                		if(timesRun >= count)cancel();else{
		        				    				                		timesRun ++;
		        				    				                		CarouselHorse horse = new CarouselHorse(carousel, entityType);
		        				    				                		horse.setRopeLength(ropeLength);
		        				    				                		horse.spawn();
		        													    }
		        				    				                }};
		        				    				             
		        				    				            // The first mount appears one tick after scheduling
		        				    				            // and each later one after a further delay ticks.
		        				    				            // With delay 30 and count 4, mounts appear at ticks
		        				    				            // 1, 31, 61 and 91, and the timer ends at tick 121.
		        				    				            run.runTaskTimer(plugin, 1L, delay);
		        			    							}
		        			    					}
		        		                 		}
			        					   }else{
			        						   if(plugin.isInteger(sign.getLine(1)) && plugin.isInteger(sign.getLine(2)) && plugin.isInteger(sign.getLine(3))){
			        							   // Old signs keep radius, rope length and amount on separate lines; rewrite them as radius:rope:amount
			        							   int oldRadius = Integer.valueOf(sign.getLine(1));
			        							   int oldRopeLength = Integer.valueOf(sign.getLine(2));
			        							   int oldHorseAmount = Integer.valueOf(sign.getLine(3));
			        							   String newLineTwo = oldRadius + ":" + oldRopeLength + ":" + oldHorseAmount;
			        							   sign.setLine(1, newLineTwo);
			        							   sign.setLine(2, "HORSE");
			        							   sign.setLine(3, "");
			        							   sign.update();
			        							   // The line is read again from the migrated sign and
			        							   // handled as in the new-layout branch above.
			        							   ints = sign.getLine(1);
			        							   if(ints.contains(":") && ints.split(":").length == (3)){
			        								   int radius = Integer.valueOf(ints.split(":")[0]);
			        								   int ropeLength = Integer.valueOf(ints.split(":")[1]);
			        								   int horseAmount = Integer.valueOf(ints.split(":")[2]);
			        								   final EntityType entityType = EntityType.valueOf((sign.getLine(2).equals("")) ? "HORSE" : sign.getLine(2).toUpperCase());
			        								   if(entityType != null){
			        									   if(!(entityType == EntityType.COMPLEX_PART || entityType == EntityType.DROPPED_ITEM || entityType == EntityType.ENDER_CRYSTAL || entityType == EntityType.ENDER_PEARL || entityType == EntityType.FALLING_BLOCK || entityType == EntityType.FISHING_HOOK || entityType == EntityType.GHAST || entityType == EntityType.ITEM_FRAME || entityType == EntityType.LEASH_HITCH || entityType == EntityType.MINECART_TNT|| entityType == EntityType.PAINTING || entityType == EntityType.PLAYER || entityType == EntityType.THROWN_EXP_BOTTLE || entityType == EntityType.UNKNOWN || entityType == EntityType.WEATHER || entityType == EntityType.WITHER || entityType == EntityType.WITHER_SKULL)){
			        										   // Built just as in the new-layout branch, with the
			        										   // config key as the id.
			        										   final CarouselObject carousel  = new CarouselObject(plugin, key, center, radius > 30 ? 30 : radius, Speed.valueOf(sign.getLine(0).split("_")[1].toUpperCase()));
			        										   final int count = horseAmount > 12 ? 12 : horseAmount;
			        										   long delay = (long) ((12 * ((10 * Speed.NORMAL.getDegrees()) / carousel.speed.getDegrees())) / count);
			        										   BukkitRunnable run = new BukkitRunnable(){
			        											   int timesRun = 0;
			        											   @Override
			        											   public void run() {
			        												   if(!carousel.running){cancel();return;}
			        												   if(timesRun >= count)cancel();else{
			        												   timesRun ++;
			        												   CarouselHorse horse = new CarouselHorse(carousel, entityType);
			        												   horse.setRopeLength(ropeLength);
			        												   horse.spawn();
			        												   }
			        											   }};
			        										   
			        										   run.runTaskTimer(plugin, 1L, delay);
			        									   }
			        								   }
			        							   }
			        						   }
			        					   }
		        	                }
		                	}
		                }
					}
				}
			}

		}, 100);
		// At 200 ticks, any entity near a carousel named "carousel horse" (in any case) that is
		// not one of its tracked horses or their stands is removed. This clears untracked copies.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
            @Override
		    public void run() {
		    	for(CarouselObject co : CarouselObject.carousels){
		    		// The box reaches radius + 5 along each axis, so a radius-8 carousel is swept
		    		// 13 blocks each way from its centre.
		    		for(Entity ent : co.getCenter().getWorld().getNearbyEntities(co.center, co.radius + 5, co.radius + 5, co.radius + 5)){
		    			if(ent.getCustomName() != null && ent.getCustomName().equalsIgnoreCase("carousel horse")){
		    				// An entity is removed only when it matches none of this carousel's
		    				// horses and stands.
		    				boolean notCHorse = true;
		    				for(CarouselHorse ch : co.getHorses()){
		    					// There is no break, so every tracked mount is compared; matching
		    					// either a mount or its leash holder keeps the entity.
		    					if(ch.getHorse().equals(ent) || ch.getLeashHolder().equals(ent)){
		    						notCHorse = false;
		    					}
		    				}
		    				if(notCHorse)
		    					ent.remove();
		    				
		    			}
		    		}
		    	}
		    }
		}, 200);
		// Driver task: every tick, starting at tick 101 (one tick after the restore task), it
		// calls run on each carousel. Its id is kept in taskID for onDisable.
		taskID = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new BukkitRunnable() {
	        @Override
		    public void run() {
	        	if(CarouselObject.carousels.isEmpty()) return;
	        	// Iterates over the current static set; onBreak replaces the set with a new one
	        	// instead of removing from it.
	        	Iterator<CarouselObject> it = CarouselObject.carousels.iterator();
	            while(it.hasNext()){
        		    	CarouselObject co = it.next();
        		    	co.run();
        		    }
		    	}
		}, 101L, 1L);

	}
	
	
	
	/**
	 * Runs after the lower priorities and clears any cancellation they set on the spawn of an
	 * entity already named "carousel horse" in any case, so other listeners cannot block such
	 * spawns.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onSpawn(CreatureSpawnEvent e){
		// Unnamed entities are left as other listeners decided.
		if(e.getEntity().getCustomName() == null) return;
		if(!e.getEntity().getCustomName().equalsIgnoreCase("carousel horse")) return;
		e.setCancelled(false);
	}
	
	/**
	 * Keeps the chunks that hold tracked mounts loaded by cancelling their unload.
	 */
	@EventHandler
	public void onUnLoad(ChunkUnloadEvent e){
    	outerloop:
		for(CarouselObject co : CarouselObject.carousels){
			for(CarouselHorse ch : co.carouselHorses){
				if(ch.getHorse().getLocation().getChunk().getX() == e.getChunk().getX() && ch.getHorse().getLocation().getChunk().getZ() == e.getChunk().getZ()){
					// The world names are compared ignoring case, after the chunk x and z have
					// matched the mount's chunk.
					if(e.getChunk().getWorld().getName().equalsIgnoreCase(ch.getHorse().getWorld().getName().toLowerCase())){
						e.setCancelled(true);
						if(!e.getChunk().isLoaded())
							e.getChunk().load();
						// One match is enough, so both loops end at once.
						break outerloop;
					}
				}
			}
		}
	}
	
	/**
	 * Cancels explosion priming for any entity that is a tracked mount.
	 */
	@EventHandler
	public void onExplode(ExplosionPrimeEvent e){
		for(CarouselObject c : CarouselObject.carousels){
			for(CarouselHorse ch : c.carouselHorses){
				if(ch.getHorse().equals(e.getEntity())){
					e.setCancelled(true);
					// A primed TNT mount also gets the longest possible fuse, so its countdown
					// does not finish later.
					if(e.getEntity() instanceof TNTPrimed)
						((TNTPrimed)e.getEntity()).setFuseTicks(Integer.MAX_VALUE);
				}
			}
		}
	}
	
	/**
	 * Handles two inputs. A left-click in the air seats the player on a tracked mount near their
	 * line of sight, and a right-click with a diamond on a standing sign builds or toggles the
	 * carousel it describes, with the first-line prefix choosing the mode.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		// Every interaction by a riding player is cancelled, so mounts cannot be switched and
		// signs cannot be used from the saddle.
		if(e.getPlayer().isInsideVehicle()){e.setCancelled(true);return;}
		if(e.getAction().equals(Action.LEFT_CLICK_AIR)){
			// Checks up to 3 blocks along the line of sight, with a null set meaning only air
			// counts as see-through. Each block is tested with a 2-block box, and the first
			// tracked mount found is used.
			for(Block b : e.getPlayer().getLineOfSight(null, 3)){
				for(Entity entity : b.getWorld().getNearbyEntities(b.getLocation(), 2, 2, 2)){
					for(CarouselObject c : CarouselObject.carousels){
						for(CarouselHorse ch : c.carouselHorses){
							if(ch.getHorse().equals(entity)){
								x:
								for(CarouselObject c2 : CarouselObject.carousels){
									for(CarouselHorse ch2 : c2.carouselHorses){
										if(ch2.getHorse().equals(e.getPlayer().getVehicle())){
											ch2.passenger = null;
											ch2.getHorse().eject();
											break x;
										}
									}
								}
								// The player is seated and recorded by name in passenger, which
								// onQuit and onKick clear.
								entity.setPassenger(e.getPlayer());
								ch.passenger = e.getPlayer().getName();
								// The return ends all loops after the first mount.
								return;
							}
						}
					}
				}
			}
		}else{
			// Covers every action other than LEFT_CLICK_AIR; only right-clicks on a block with a
			// diamond in hand go further.
			if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
				if(e.getPlayer().getInventory().getItemInHand().getType().equals(Material.DIAMOND)){
					if(e.getClickedBlock().getType().equals(Material.SIGN_POST)){
						Sign sign = (Sign) e.getClickedBlock().getState();
						// "!carousel_" signs are built once and left running; they need operator
						// status or carousel.create.
						if(sign.getLine(0).toLowerCase().startsWith("!carousel_")){
							if(e.getPlayer().isOp() || e.getPlayer().hasPermission("carousel.create")){
								boolean valid = false;
								for(Speed spd : Speed.values())
									if(spd.name().toLowerCase().equalsIgnoreCase(sign.getLine(0).split("_")[1].toLowerCase())){
										valid = true;
										break;
									}
								if(valid){
								 String ints = sign.getLine(1);
								 if(ints.contains(":")){
									    if(ints.split(":").length == (3)){
											   int radius = Integer.valueOf(ints.split(":")[0]);
											   int ropeLength = Integer.valueOf(ints.split(":")[1]);
											   int horseAmount = Integer.valueOf(ints.split(":")[2]);

											   EntityType type = null;
											   if(!sign.getLine(2).toLowerCase().equals("")){
												   for(EntityType types : EntityType.values()){
													   if(types.name().equalsIgnoreCase(sign.getLine(2).toLowerCase())){
														   type = types;
														   break;
													   }	   
												   }
											   }else{
												   type = EntityType.HORSE;
											   }
											   if(type == null){
												   e.getPlayer().sendMessage(sign.getLine(2).toUpperCase() + " is not valid entity type!");
												   return;
											   }
											   final EntityType entityType = type;
												if(entityType != null){
													// Excluded types get "Forbidden entity type for
													// carousel!" instead.
													if(!(entityType == EntityType.COMPLEX_PART || entityType == EntityType.DROPPED_ITEM || entityType == EntityType.ENDER_CRYSTAL || entityType == EntityType.ENDER_PEARL || entityType == EntityType.FALLING_BLOCK || entityType == EntityType.FISHING_HOOK || entityType == EntityType.GHAST || entityType == EntityType.ITEM_FRAME || entityType == EntityType.LEASH_HITCH || entityType == EntityType.MINECART_TNT|| entityType == EntityType.PAINTING || entityType == EntityType.PLAYER || entityType == EntityType.THROWN_EXP_BOTTLE || entityType == EntityType.UNKNOWN || entityType == EntityType.WEATHER || entityType == EntityType.WITHER || entityType == EntityType.WITHER_SKULL)){
														// A carousel already at this sign keeps circling, so
														// another click builds no second one.
														for(CarouselObject obj : CarouselObject.carousels)
															if(obj.getCenter().getWorld().equals(e.getClickedBlock().getWorld()) && obj.getCenter().getBlockX() == e.getClickedBlock().getX() && obj.getCenter().getBlockY() == e.getClickedBlock().getY() && obj.getCenter().getBlockZ() == e.getClickedBlock().getZ()) return;
														// The centre is the middle of the sign's block, 0.5
														// in on x and z; the duplicate check above compares
														// block coordinates, which this point shares with
														// the sign.
														final CarouselObject carousel  = new CarouselObject(this, e.getClickedBlock().getLocation().add(0.5, 0, 0.5), radius > 30 ? 30 : radius, Speed.valueOf(sign.getLine(0).split("_")[1].toUpperCase()));
														// The delay is worked out as in the restore task, so
														// NORMAL speed with 3 mounts gives 12 × 10 / 3 = 40
														// ticks.
														final int count = horseAmount > 12 ? 12 : horseAmount;
														long delay = (long) ((12 * ((10 * Speed.NORMAL.getDegrees()) / carousel.speed.getDegrees())) / count);
											            // This timer has no running check, so it always
											            // spawns all count mounts.
											            BukkitRunnable run = new BukkitRunnable(){
											                	int timesRun = 0;
											                	@Override
																    public void run() {
											                		if(timesRun >= count)cancel();else{
											                		timesRun ++;
											                		CarouselHorse horse = new CarouselHorse(carousel, entityType);
											                		horse.setRopeLength(ropeLength);
											                		horse.spawn();
											                		
																    }
																    
											                }};
											                
											            run.runTaskTimer(this, 1L, delay);
			
													}else e.getPlayer().sendMessage("Forbidden entity type for carousel!");
			
													}
									    }	
								 }else{
								    if(isInteger(sign.getLine(1)) && isInteger(sign.getLine(2)) && isInteger(sign.getLine(3))){
									   // Old signs keep radius, rope length and amount on separate lines; rewrite them as radius:rope:amount
									   int oldRadius = Integer.valueOf(sign.getLine(1));
									   int oldRopeLength = Integer.valueOf(sign.getLine(2));
									   int oldHorseAmount = Integer.valueOf(sign.getLine(3));
									   String newLineTwo = oldRadius + ":" + oldRopeLength + ":" + oldHorseAmount;
									   sign.setLine(1, newLineTwo);
									   sign.setLine(2, "HORSE");
									   sign.setLine(3, "");
									   sign.update();
									   // The line is read again after sign.update, so it now holds
									   // radius:rope:amount.
									   ints = sign.getLine(1);
									   if(ints.contains(":")){
										   if(ints.split(":").length == (3)){
												   int radius = Integer.valueOf(ints.split(":")[0]);
												   int ropeLength = Integer.valueOf(ints.split(":")[1]);
												   int horseAmount = Integer.valueOf(ints.split(":")[2]);


												   EntityType type = null;
												   if(!sign.getLine(2).toLowerCase().equals("")){
													   for(EntityType types : EntityType.values()){
														   if(types.name().equalsIgnoreCase(sign.getLine(2).toLowerCase())){
															   type = types;
															   break;
														   }	   
													   }
												   }else{
													   type = EntityType.HORSE;
												   }
												   if(type == null){
													   e.getPlayer().sendMessage(sign.getLine(2).toUpperCase() + " is not valid entity type!");
													   return;
												   }
												   final EntityType entityType = type;
													if(entityType != null){
														if(!(entityType == EntityType.COMPLEX_PART || entityType == EntityType.DROPPED_ITEM || entityType == EntityType.ENDER_CRYSTAL || entityType == EntityType.ENDER_PEARL || entityType == EntityType.FALLING_BLOCK || entityType == EntityType.FISHING_HOOK || entityType == EntityType.GHAST || entityType == EntityType.ITEM_FRAME || entityType == EntityType.LEASH_HITCH || entityType == EntityType.MINECART_TNT|| entityType == EntityType.PAINTING || entityType == EntityType.PLAYER || entityType == EntityType.THROWN_EXP_BOTTLE || entityType == EntityType.UNKNOWN || entityType == EntityType.WEATHER || entityType == EntityType.WITHER || entityType == EntityType.WITHER_SKULL)){
														final CarouselObject carousel  = new CarouselObject(this, e.getClickedBlock().getLocation().add(0.5, 0, 0.5), radius > 30 ? 30 : radius, Speed.valueOf(sign.getLine(0).split("_")[1].toUpperCase()));
														final int count = horseAmount > 12 ? 12 : horseAmount;
														// The spacing is the same as in every other branch:
														// 12 × 10 × NORMAL degrees / speed degrees / count
														// ticks.
														long delay = (long) ((12 * ((10 * Speed.NORMAL.getDegrees()) / carousel.speed.getDegrees())) / count);
											            BukkitRunnable run = new BukkitRunnable(){
											                	int timesRun = 0;
											                	@Override
																    public void run() {
											                		if(timesRun >= count)cancel();else{
											                		timesRun ++;
											                		CarouselHorse horse = new CarouselHorse(carousel, entityType);
											                		horse.setRopeLength(ropeLength);
											                		horse.spawn();
											                		
																    }
																    
											                }};
											                
											            run.runTaskTimer(this, 1L, delay);
			
													}else e.getPlayer().sendMessage("Forbidden entity type for carousel!");
			
													}
									    }	
									}
								}
								}
							}
							}
						}else if(sign.getLine(0).toLowerCase().startsWith("carousel_")){
							// "carousel_" signs are switched on and off by later clicks; they need
							// operator status or carousel.create.activateable.
							if(e.getPlayer().isOp() || e.getPlayer().hasPermission("carousel.create.activateable")){
								boolean valid = false;
								for(Speed spd : Speed.values())
									if(spd.name().toLowerCase().equalsIgnoreCase(sign.getLine(0).split("_")[1].toLowerCase())){
										valid = true;
										break;
									}
								if(valid){
								 String ints = sign.getLine(1);
								 if(ints.contains(":")){
									    if(ints.split(":").length == (3)){
											   int radius = Integer.valueOf(ints.split(":")[0]);
											   int ropeLength = Integer.valueOf(ints.split(":")[1]);
											   int horseAmount = Integer.valueOf(ints.split(":")[2]);

											   EntityType type = null;
											   if(!sign.getLine(2).toLowerCase().equals("")){
												   for(EntityType types : EntityType.values()){
													   if(types.name().equalsIgnoreCase(sign.getLine(2).toLowerCase())){
														   type = types;
														   break;
													   }	   
												   }
											   }else{
												   type = EntityType.HORSE;
											   }
											   if(type == null){
												   e.getPlayer().sendMessage(sign.getLine(2).toUpperCase() + " is not valid entity type!");
												   return;
											   }
											   final EntityType entityType = type;
												if(entityType != null){
													if(!(entityType == EntityType.COMPLEX_PART || entityType == EntityType.DROPPED_ITEM || entityType == EntityType.ENDER_CRYSTAL || entityType == EntityType.ENDER_PEARL || entityType == EntityType.FALLING_BLOCK || entityType == EntityType.FISHING_HOOK || entityType == EntityType.GHAST || entityType == EntityType.ITEM_FRAME || entityType == EntityType.LEASH_HITCH || entityType == EntityType.MINECART_TNT|| entityType == EntityType.PAINTING || entityType == EntityType.PLAYER || entityType == EntityType.THROWN_EXP_BOTTLE || entityType == EntityType.UNKNOWN || entityType == EntityType.WEATHER || entityType == EntityType.WITHER || entityType == EntityType.WITHER_SKULL)){
														 // The count is worked out before the lookup because
														 // start needs it when restarting an existing
														 // carousel.
														 final int count = horseAmount > 12 ? 12 : horseAmount;
														 boolean found = false;
														 for(CarouselObject obj : CarouselObject.carousels){
															 // An existing carousel is found by its world and the
															 // block coordinates of its centre, which lie inside
															 // the clicked block.
															 if(obj.getCenter().getWorld().equals(e.getClickedBlock().getWorld()) && obj.getCenter().getBlockX() == e.getClickedBlock().getX() && obj.getCenter().getBlockY() == e.getClickedBlock().getY() && obj.getCenter().getBlockZ() == e.getClickedBlock().getZ()){
																 // A running carousel is stopped, and a stopped one
																 // is started again with this sign's type, rope
																 // length and capped count. Only the first match is
																 // toggled.
																 if(obj.running){
																	 obj.stop();
																	 found = true;
																	 e.getPlayer().sendMessage("§aYou stopped this carousel!");
																 }else{
																	 obj.start(obj, entityType, ropeLength, count);
																	 found = true;
																	 e.getPlayer().sendMessage("§aYou started this carousel!");
																
																 }
																 break;
															 }
														 }
														// With no carousel here yet, a new one is built and
														// filled as in the "!carousel_" case, but with a
														// running check so that stopping it during filling
														// ends the timer.
														if(!found){
															 final CarouselObject carousel  = new CarouselObject(this, e.getClickedBlock().getLocation().add(0.5, 0, 0.5), radius > 30 ? 30 : radius, Speed.valueOf(sign.getLine(0).split("_")[1].toUpperCase()));
															 long delay = (long) ((12 * ((10 * Speed.NORMAL.getDegrees()) / carousel.speed.getDegrees())) / count);										 
											            
											            BukkitRunnable run = new BukkitRunnable(){
											                	int timesRun = 0;
											                	@Override
																    public void run() {
											                		if(!carousel.running){cancel();return;}
											                		if(timesRun >= count)cancel();else{
											                		timesRun ++;
											                		CarouselHorse horse = new CarouselHorse(carousel, entityType);
											                		horse.setRopeLength(ropeLength);
											                		horse.spawn();
											                		
																    }
																    
											                }};
											                
											            run.runTaskTimer(this, 1L, delay);
														}
													}else e.getPlayer().sendMessage("Forbidden entity type for carousel!");
			
													}
									    }	
								 }else{
								    // Old layout: the sign is migrated as above, and then a new
								    // carousel is built and reported as started.
								    if(isInteger(sign.getLine(1)) && isInteger(sign.getLine(2)) && isInteger(sign.getLine(3))){
									   int oldRadius = Integer.valueOf(sign.getLine(1));
									   int oldRopeLength = Integer.valueOf(sign.getLine(2));
									   int oldHorseAmount = Integer.valueOf(sign.getLine(3));
									   String newLineTwo = oldRadius + ":" + oldRopeLength + ":" + oldHorseAmount;
									   sign.setLine(1, newLineTwo);
									   sign.setLine(2, "HORSE");
									   sign.setLine(3, "");
									   sign.update();
									   ints = sign.getLine(1);
									   if(ints.contains(":")){
										   if(ints.split(":").length == (3)){
												   int radius = Integer.valueOf(ints.split(":")[0]);
												   int ropeLength = Integer.valueOf(ints.split(":")[1]);
												   int horseAmount = Integer.valueOf(ints.split(":")[2]);


												   EntityType type = null;
												   if(!sign.getLine(2).toLowerCase().equals("")){
													   for(EntityType types : EntityType.values()){
														   if(types.name().equalsIgnoreCase(sign.getLine(2).toLowerCase())){
															   type = types;
															   break;
														   }	   
													   }
												   }else{
													   type = EntityType.HORSE;
												   }
												   if(type == null){
													   e.getPlayer().sendMessage(sign.getLine(2).toUpperCase() + " is not valid entity type!");
													   return;
												   }
												   final EntityType entityType = type;
													if(entityType != null){
														if(!(entityType == EntityType.COMPLEX_PART || entityType == EntityType.DROPPED_ITEM || entityType == EntityType.ENDER_CRYSTAL || entityType == EntityType.ENDER_PEARL || entityType == EntityType.FALLING_BLOCK || entityType == EntityType.FISHING_HOOK || entityType == EntityType.GHAST || entityType == EntityType.ITEM_FRAME || entityType == EntityType.LEASH_HITCH || entityType == EntityType.MINECART_TNT|| entityType == EntityType.PAINTING || entityType == EntityType.PLAYER || entityType == EntityType.THROWN_EXP_BOTTLE || entityType == EntityType.UNKNOWN || entityType == EntityType.WEATHER || entityType == EntityType.WITHER || entityType == EntityType.WITHER_SKULL)){
														final CarouselObject carousel  = new CarouselObject(this, e.getClickedBlock().getLocation().add(0.5, 0, 0.5), radius > 30 ? 30 : radius, Speed.valueOf(sign.getLine(0).split("_")[1].toUpperCase()));
														final int count = horseAmount > 12 ? 12 : horseAmount;
														long delay = (long) ((12 * ((10 * Speed.NORMAL.getDegrees()) / carousel.speed.getDegrees())) / count);
														// The message is sent before the timer's first spawn
														// one tick later.
														e.getPlayer().sendMessage("§aYou started this carousel!");		
											            BukkitRunnable run = new BukkitRunnable(){
											                	int timesRun = 0;
											                	@Override
																    public void run() {
											                		if(timesRun >= count)cancel();else{
											                		timesRun ++;
											                		CarouselHorse horse = new CarouselHorse(carousel, entityType);
											                		horse.setRopeLength(ropeLength);
											                		horse.spawn();
											                		
																    }
																    
											                }};
											                
											            run.runTaskTimer(this, 1L, delay);
			
													}else e.getPlayer().sendMessage("Forbidden entity type for carousel!");
			
													}
									    }	
									}
								}
								}
							}
							}
						}else if(sign.getLine(0).toLowerCase().startsWith("$carousel_")){
							// "$carousel_" signs need the same permission as "carousel_" signs,
							// but a click toggles circling through startCircling and stopCircling
							// instead of start and stop.
							if(e.getPlayer().isOp() || e.getPlayer().hasPermission("carousel.create.activateable")){
								boolean valid = false;
								for(Speed spd : Speed.values())
									if(spd.name().toLowerCase().equalsIgnoreCase(sign.getLine(0).split("_")[1].toLowerCase())){
										valid = true;
										break;
									}
								if(valid){
								 String ints = sign.getLine(1);
								 if(ints.contains(":")){
									    if(ints.split(":").length == (3)){
											   int radius = Integer.valueOf(ints.split(":")[0]);
											   int ropeLength = Integer.valueOf(ints.split(":")[1]);
											   int horseAmount = Integer.valueOf(ints.split(":")[2]);

											   EntityType type = null;
											   if(!sign.getLine(2).toLowerCase().equals("")){
												   for(EntityType types : EntityType.values()){
													   if(types.name().equalsIgnoreCase(sign.getLine(2).toLowerCase())){
														   type = types;
														   break;
													   }	   
												   }
											   }else{
												   type = EntityType.HORSE;
											   }
											   if(type == null){
												   e.getPlayer().sendMessage(sign.getLine(2).toUpperCase() + " is not valid entity type!");
												   return;
											   }
											   final EntityType entityType = type;
												if(entityType != null){
													if(!(entityType == EntityType.COMPLEX_PART || entityType == EntityType.DROPPED_ITEM || entityType == EntityType.ENDER_CRYSTAL || entityType == EntityType.ENDER_PEARL || entityType == EntityType.FALLING_BLOCK || entityType == EntityType.FISHING_HOOK || entityType == EntityType.GHAST || entityType == EntityType.ITEM_FRAME || entityType == EntityType.LEASH_HITCH || entityType == EntityType.MINECART_TNT|| entityType == EntityType.PAINTING || entityType == EntityType.PLAYER || entityType == EntityType.THROWN_EXP_BOTTLE || entityType == EntityType.UNKNOWN || entityType == EntityType.WEATHER || entityType == EntityType.WITHER || entityType == EntityType.WITHER_SKULL)){
														 final int count = horseAmount > 12 ? 12 : horseAmount;
														 boolean found = false;
														 for(CarouselObject obj : CarouselObject.carousels){
															 if(obj.getCenter().getWorld().equals(e.getClickedBlock().getWorld()) && obj.getCenter().getBlockX() == e.getClickedBlock().getX() && obj.getCenter().getBlockY() == e.getClickedBlock().getY() && obj.getCenter().getBlockZ() == e.getClickedBlock().getZ()){
																 // This branch reads and toggles the circling flag
																 // only, not running.
																 if(obj.circling){
																	 obj.stopCircling();
																	 found = true;
																	 e.getPlayer().sendMessage("§aYou stopped this carousel!");
																 }else{
																	 obj.startCircling();
																	 found = true;
																	 e.getPlayer().sendMessage("§aYou started this carousel!");
																
																 }
																 break;
															 }
														 }
														// With no carousel here yet, it is built and filled
														// as in the "carousel_" case.
														if(!found){
															 final CarouselObject carousel  = new CarouselObject(this, e.getClickedBlock().getLocation().add(0.5, 0, 0.5), radius > 30 ? 30 : radius, Speed.valueOf(sign.getLine(0).split("_")[1].toUpperCase()));
															 long delay = (long) ((12 * ((10 * Speed.NORMAL.getDegrees()) / carousel.speed.getDegrees())) / count);										 
											            
											            BukkitRunnable run = new BukkitRunnable(){
											                	int timesRun = 0;
											                	@Override
																    public void run() {
											                		if(!carousel.running){cancel();return;}
											                		if(timesRun >= count)cancel();else{
											                		timesRun ++;
											                		CarouselHorse horse = new CarouselHorse(carousel, entityType);
											                		horse.setRopeLength(ropeLength);
											                		horse.spawn();
											                		
																    }
																    
											                }};
											                
											            run.runTaskTimer(this, 1L, delay);
														}
													}else e.getPlayer().sendMessage("Forbidden entity type for carousel!");
			
													}
									    }	
								 }else{
								    // Old layout, migrated and then built as a new carousel, as in
								    // the "carousel_" case.
								    if(isInteger(sign.getLine(1)) && isInteger(sign.getLine(2)) && isInteger(sign.getLine(3))){
									   int oldRadius = Integer.valueOf(sign.getLine(1));
									   int oldRopeLength = Integer.valueOf(sign.getLine(2));
									   int oldHorseAmount = Integer.valueOf(sign.getLine(3));
									   String newLineTwo = oldRadius + ":" + oldRopeLength + ":" + oldHorseAmount;
									   sign.setLine(1, newLineTwo);
									   sign.setLine(2, "HORSE");
									   sign.setLine(3, "");
									   sign.update();
									   ints = sign.getLine(1);
									   if(ints.contains(":")){
										   if(ints.split(":").length == (3)){
												   int radius = Integer.valueOf(ints.split(":")[0]);
												   int ropeLength = Integer.valueOf(ints.split(":")[1]);
												   int horseAmount = Integer.valueOf(ints.split(":")[2]);


												   EntityType type = null;
												   if(!sign.getLine(2).toLowerCase().equals("")){
													   for(EntityType types : EntityType.values()){
														   if(types.name().equalsIgnoreCase(sign.getLine(2).toLowerCase())){
															   type = types;
															   break;
														   }	   
													   }
												   }else{
													   type = EntityType.HORSE;
												   }
												   if(type == null){
													   e.getPlayer().sendMessage(sign.getLine(2).toUpperCase() + " is not valid entity type!");
													   return;
												   }
												   final EntityType entityType = type;
													if(entityType != null){
														if(!(entityType == EntityType.COMPLEX_PART || entityType == EntityType.DROPPED_ITEM || entityType == EntityType.ENDER_CRYSTAL || entityType == EntityType.ENDER_PEARL || entityType == EntityType.FALLING_BLOCK || entityType == EntityType.FISHING_HOOK || entityType == EntityType.GHAST || entityType == EntityType.ITEM_FRAME || entityType == EntityType.LEASH_HITCH || entityType == EntityType.MINECART_TNT|| entityType == EntityType.PAINTING || entityType == EntityType.PLAYER || entityType == EntityType.THROWN_EXP_BOTTLE || entityType == EntityType.UNKNOWN || entityType == EntityType.WEATHER || entityType == EntityType.WITHER || entityType == EntityType.WITHER_SKULL)){
														final CarouselObject carousel  = new CarouselObject(this, e.getClickedBlock().getLocation().add(0.5, 0, 0.5), radius > 30 ? 30 : radius, Speed.valueOf(sign.getLine(0).split("_")[1].toUpperCase()));
														final int count = horseAmount > 12 ? 12 : horseAmount;
														long delay = (long) ((12 * ((10 * Speed.NORMAL.getDegrees()) / carousel.speed.getDegrees())) / count);
														// The message is sent before the first mount spawns.
														e.getPlayer().sendMessage("§aYou started this carousel!");		
											            BukkitRunnable run = new BukkitRunnable(){
											                	int timesRun = 0;
											                	@Override
																    public void run() {
											                		if(timesRun >= count)cancel();else{
											                		timesRun ++;
											                		CarouselHorse horse = new CarouselHorse(carousel, entityType);
											                		horse.setRopeLength(ropeLength);
											                		horse.spawn();
											                		
																    }
																    
											                }};
											                
											            run.runTaskTimer(this, 1L, delay);
			
													}else e.getPlayer().sendMessage("Forbidden entity type for carousel!");
			
													}
									    }	
									}
								}
								}
							}
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * When an operator or a holder of carousel.remove breaks a carousel sign, every carousel
	 * centred in that block is removed together with its mounts, leash holders and ropes.
	 */
	@EventHandler
	public void onBreak(BlockBreakEvent e){
		// This covers signs starting with "!carousel_", "carousel_" or "$carousel_". Without
		// carousel.remove or operator status, the break is cancelled and the sign stays.
		if(e.getBlock().getType().equals(Material.SIGN_POST) && (((Sign) e.getBlock().getState()).getLine(0).toLowerCase().startsWith("!carousel_") || ((Sign) e.getBlock().getState()).getLine(0).toLowerCase().startsWith("carousel_") || ((Sign) e.getBlock().getState()).getLine(0).toLowerCase().startsWith("$carousel_"))){
			if(e.getPlayer().isOp() || e.getPlayer().hasPermission("carousel.remove")){
				// Surviving carousels are copied into a new set that then replaces the static one,
				// so the set is not modified while it is being looped over. A removed carousel is
				// no longer written to config by onDisable.
				ConcurrentSet<CarouselObject> kept  = new ConcurrentSet<CarouselObject>();
				for(CarouselObject carousel : CarouselObject.carousels){
					// A carousel matches when its world and the block coordinates of its centre
					// equal the broken block's.
					if(carousel.getCenter().getWorld().equals(e.getBlock().getWorld()) && carousel.getCenter().getBlock().getX() ==  e.getBlock().getX() && carousel.getCenter().getBlock().getY() ==  e.getBlock().getY() && carousel.getCenter().getBlock().getZ() ==  e.getBlock().getZ()){
						for(CarouselHorse horse : carousel.carouselHorses){
							horse.getLeashHolder().remove();
							horse.rope.despawn();
							horse.getHorse().remove();
						}
						// One message is sent per removed carousel, naming its id.
						e.getPlayer().sendMessage("You removed carousel §o" + carousel.id);
					}else{
						kept.add(carousel);
					}
				}
				CarouselObject.carousels = kept;
			}else e.setCancelled(true);
		}
	}
	
	/**
	 * Right-clicking an entity named "carousel horse" seats the player on it if it is a tracked
	 * mount; clicks by a rider are cancelled, as in onInteract.
	 */
	@EventHandler
	public void onInteractEnt(PlayerInteractEntityEvent e){
		if(e.getPlayer().isInsideVehicle()){e.setCancelled(true);return;}
		if(e.getRightClicked().getCustomName() != null && e.getRightClicked().getCustomName().equalsIgnoreCase("carousel horse")){
		y:
			for(CarouselObject c : CarouselObject.carousels){
				for(CarouselHorse ch : c.carouselHorses){
					if(ch.getHorse().equals(e.getRightClicked())){
						e.getRightClicked().setPassenger(e.getPlayer());
						ch.passenger = e.getPlayer().getName();
						// The first match ends both loops through the label y.
						break y;
					}
				}
			}
		}
	}
	
	/**
	 * Cancels damage to tracked mounts. The name check skips the loops for other entities, and a
	 * named entity that is not tracked can still be hurt.
	 */
	@EventHandler
	public void onDamage(EntityDamageEvent e){
		if(e.getEntity().getCustomName() != null && e.getEntity().getCustomName().equalsIgnoreCase("carousel horse")){
			boolean cancel = false;
			for(CarouselObject c : CarouselObject.carousels){
				for(CarouselHorse ch : c.carouselHorses){
					if(ch.getHorse().equals(e.getEntity())){
						cancel = true;
					}
				}
			}
			if(cancel)e.setCancelled(true);
		}
	}
	
	/**
	 * Shows or hides each mount's rope for each player by distance, but only when the player
	 * enters a new block, so turning the head or moving inside a block does nothing.
	 */
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		if(e.getFrom().getBlockX() ==  e.getTo().getBlockX() && e.getFrom().getBlockY() ==  e.getTo().getBlockY() && e.getFrom().getBlockZ() ==  e.getTo().getBlockZ()) return;
		for(CarouselObject carousel : CarouselObject.carousels){
			for(CarouselHorse carouselHorse : carousel.carouselHorses){
				// World names are compared first because Location.distance throws
				// IllegalArgumentException when the two locations are in different worlds.
				if(e.getPlayer().getWorld().getName().equalsIgnoreCase(carouselHorse.getHorse().getWorld().getName().toLowerCase())){
					// With a range of 27, at 30 blocks a shown rope is despawned for this player,
					// and at 20 blocks a missing rope is spawned and its end glued to the mount's
					// leash holder. At exactly 27 neither branch runs.
					if(e.getPlayer().getLocation().distance(carouselHorse.getHorse().getLocation()) > Carousel.entityRenderDistance){
						if(carouselHorse.rope.hasRope(e.getPlayer().getName())){
							carouselHorse.rope.despawn(e.getPlayer());
						}
					}else if(e.getPlayer().getLocation().distance(carouselHorse.getHorse().getLocation()) < Carousel.entityRenderDistance){
						if(!carouselHorse.rope.hasRope(e.getPlayer().getName())){
							carouselHorse.rope.spawn(e.getPlayer());
							carouselHorse.rope.glueEndTo(e.getPlayer(), carouselHorse.getLeashHolder());
						}
					}
				}
			}
		}
	}
	
	/**
	 * On quit the player is dropped from every rope's player list and from any mount's passenger
	 * record, matched by name ignoring case, and anything they ride ejects them.
	 */
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		for(CarouselObject obj : CarouselObject.carousels){
			for(CarouselHorse ch : obj.carouselHorses){
				ch.rope.getPlayers().remove(e.getPlayer().getName());
				if(ch.passenger != null)
					if(ch.passenger.equalsIgnoreCase(e.getPlayer().getName().toLowerCase()))ch.passenger = null;
			}
		}
		if(e.getPlayer().getVehicle() != null)
			e.getPlayer().getVehicle().eject();
	}
	
	/**
	 * On kick the player gets the same clean-up as in onQuit.
	 */
	@EventHandler
	public void onKick(PlayerKickEvent e){
		for(CarouselObject obj : CarouselObject.carousels){
			for(CarouselHorse ch : obj.carouselHorses){
				ch.rope.getPlayers().remove(e.getPlayer().getName());
				if(ch.passenger != null)
					if(ch.passenger.equalsIgnoreCase(e.getPlayer().getName().toLowerCase()))ch.passenger = null;
			}
		}
		if(e.getPlayer().getVehicle() != null)
			e.getPlayer().getVehicle().eject();
	}
	
	/**
	 * Returns true when s parses through Integer.valueOf; null, empty text, decimals and values
	 * beyond int range, such as "3000000000", return false.
	 */
	public boolean isInteger(String s) {
	    try { 
	        Integer.valueOf(s); 
	    } catch(NumberFormatException e) { 
	        return false; 
	    }
	    // only got here if we didn't return false
	    return true;
	}
	
	public String locToString(Location loc){
		String world = loc.getWorld().getName();
		String x = String.valueOf(loc.getX());
		String y = String.valueOf(loc.getY());
		String z = String.valueOf(loc.getZ());
		String yaw = String.valueOf(loc.getYaw());
		String pitch = String.valueOf(loc.getPitch());
		return world + "@" + x + "@" + y + "@" + z + "@" + yaw + "@" + pitch;
	}
	
	/**
	 * Reverses locToString by splitting on "@" and reading parts 0 to 5 in the same order.
	 * createWorld loads the named world, or creates it if it is absent, so the returned Location
	 * has a world.
	 */
	public Location stringToLoc(String loc){
		World world = Bukkit.getServer().createWorld(new WorldCreator(loc.split("@")[0]));
		double x = Double.valueOf(loc.split("@")[1]);
		double y = Double.valueOf(loc.split("@")[2]);
		double z = Double.valueOf(loc.split("@")[3]);
		float yaw = Float.valueOf(loc.split("@")[4]);
		float pitch = Float.valueOf(loc.split("@")[5]);
		return new Location(world, x, y, z, yaw, pitch);
	}

}
