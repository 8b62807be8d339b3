/*
 * Runs a ring of mounts around a centre point. start() spawns count mounts one by one on a Bukkit
 * timer, and each call of run() advances every mount one step around the circle. A mount that has
 * died is respawned at its last position. The running flag ends both the spawn task and run(), and
 * circling chooses between advancing and holding still. Each constructor registers the new
 * carousel in the static carousels set.
 */
package io.github.telvario.Carousel;

import io.netty.util.internal.ConcurrentSet;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class CarouselObject {

	/**
	 * Registry of every constructed carousel; each constructor adds itself here.
	 */
	public static ConcurrentSet<CarouselObject> carousels = new ConcurrentSet<CarouselObject>();
	/**
	 * Mounts of this carousel: CarouselHorse.spawn() adds itself, run() iterates the set, and
	 * stop() clears it.
	 */
	public ConcurrentSet<CarouselHorse> carouselHorses = new ConcurrentSet<CarouselHorse>();
	public Speed speed = Speed.NORMAL;
	public Location center;
	public int radius = 15;
	public String id;
    public boolean running = true;
    public boolean circling = true;
    /**
     * Drives the 10% per-call chance in run() that restarts a mount's vertical drift.
     */
    public final Random r = new Random();
    public JavaPlugin plugin;
	
	public CarouselObject(JavaPlugin plugin, Location center, int radius, Speed speed){
		this.speed = speed;
        this.plugin = plugin;
		// Random id of the form ID= followed by a number from 0 to 9999999, so two carousels can
		// draw the same id.
		this.id = "ID="+ (new Random().nextInt(10000000));
		this.center=center;
		this.radius=radius;
		carousels.add(this);
	}
	
	/**
	 * This constructor keeps the default Speed.NORMAL.
	 */
	public CarouselObject(JavaPlugin plugin, String id, Location center, int radius){
        this.plugin = plugin;
		this.id=id;
		this.center=center;
		this.radius=radius;
		carousels.add(this);
	}

	public CarouselObject(JavaPlugin plugin, String id, Location center, int radius, Speed speed){
		this.speed = speed;
        this.plugin = plugin;
		this.id=id;
		this.center=center;
		this.radius=radius;
		carousels.add(this);
	}
	
	public Location getCenter(){
		return center;
	}
	
	public ConcurrentSet<CarouselHorse> getHorses(){
		return carouselHorses;
	}
	
	/**
	 * Clearing running first makes the spawn task cancel on its next tick and makes run() return
	 * early, so no mount is respawned after removal.
	 */
	public void stop(){
        running = false;
		for (CarouselHorse horse : carouselHorses){
			horse.getHorse().remove();
			horse.getLeashHolder().remove();
            horse.rope.despawn();
		}
		carouselHorses.clear();
	}

    public void stopCircling(){
        circling=false;
    }

    public void startCircling(){
        circling=true;
    }

    public boolean isCircling(){
        return circling;
    }
	
	/**
	 * Mounts are created for the carousel argument, while running and plugin come from this
	 * object. The task first runs one tick later. At NORMAL speed the period is 12*10/count ticks,
	 * so count 4 gives 30 ticks, and the fifth run cancels the task.
	 */
	public void start(final CarouselObject carousel, final EntityType entityType, final int ropeLength, final int count){
        running = true;
        BukkitRunnable run = new BukkitRunnable() {
            int timesRun = 0;
            @Override
            public void run() {
                if (!running){
                    cancel();
                    return;
                }
                if (timesRun >= count){
                    cancel();
                    return;
                }
                timesRun++;
                CarouselHorse horse = new CarouselHorse(carousel, entityType);
                horse.setRopeLength(ropeLength);
                horse.spawn();
            }
        };
        // spread the horse spawns evenly over one lap
        run.runTaskTimer(plugin, 1, (long)(12*((10*Speed.NORMAL.getDegrees())/carousel.speed.getDegrees())/count));
	}
	
	/**
	 * Silences deprecation warnings from the passenger calls below.
	 */
	@SuppressWarnings("deprecation")
	public void run(){
        if (!running){
            return;
        }
		if (getHorses().isEmpty()){
			return;
		}
		for (CarouselHorse carouselHorse : getHorses()){
            // Forgets the rider once a live mount is empty. A dead mount keeps it, so the respawn
            // below seats the rider again.
            if (carouselHorse.getHorse()!=null && !carouselHorse.getHorse().isDead() && carouselHorse.getHorse().getPassenger() == null){
                carouselHorse.passenger = null;
            }
            // A missing or dead mount or stand triggers a full respawn at latestLoc, and the
            // remembered rider, if still online, is seated again.
            if (carouselHorse.getHorse()==null||carouselHorse.getHorse().isDead()||carouselHorse.getLeashHolder()==null||carouselHorse.getLeashHolder().isDead()){
                carouselHorse.spawn();
                if (carouselHorse.passenger != null && Bukkit.getPlayer(carouselHorse.passenger)!=null){
                    carouselHorse.getHorse().setPassenger(Bukkit.getPlayer(carouselHorse.passenger));
                }
            }
			double angle=carouselHorse.getAngle();
			float yaw=carouselHorse.getYaw();
            double y=carouselHorse.getY();
            boolean ascend=carouselHorse.ascend();
            // With circling off, the mount is pulled back to its stored angle and height and
            // nothing advances, so it holds its place.
            if (!this.circling){
                double x = radius * Math.cos(Math.toRadians(angle));
                double z = radius * Math.sin(Math.toRadians(angle));

                Location loc = new Location(center.getWorld(), center.getX() + x, y, center.getZ() + z);

                carouselHorse.setYaw(yaw);
                // Velocity equals the gap to the target, so the mount covers it in about one tick,
                // while the stand is teleported directly.
                carouselHorse.getHorse().setVelocity(loc.clone().toVector().subtract(carouselHorse.getHorse().getLocation().clone().toVector()));
                carouselHorse.getLeashHolder().teleport(loc.clone().add(0, carouselHorse.getRopeLength(), 0));

                carouselHorse.setAngle(angle);
                carouselHorse.setY(y);
                carouselHorse.setAscend(ascend);
                carouselHorse.latestLoc = carouselHorse.getHorse().getLocation();
                continue;
            }
            // Vertical drift moves 0.05 per call, so climbing from centre height to the 3.5 cap
            // takes 70 calls.
            if (ascend && carouselHorse.changeY){
                y += 0.05;
            }
            if (!ascend && carouselHorse.changeY){
                y -= 0.05;
            }

            if (y<=center.getY()-0.9){
                ascend=true;
                carouselHorse.changeY=false;
            }
            // A non-air block 1.5 above the mount also turns it downward. Reaching either bound
            // stops drift until the 10% roll below restarts it.
            if (y>=center.getY()+3.5 || !carouselHorse.getHorse().getLocation().add(0,1.5,0).getBlock().getType().equals(Material.AIR)){
                ascend=false;
                carouselHorse.changeY=false;
            }
            if (r.nextInt(100) < 10){
                carouselHorse.changeY=true;
            }

			angle+=speed.getDegrees();
			yaw+=speed.getDegrees();
			// Past max, for example 360/10*100 = 3600 at 10 degrees per call, both drop the same
			// whole turns, so the mount keeps its place and facing and neither grows without bound.
			double max = (360/(speed.getDegrees()))*100;
			if (angle>max||yaw>max){
				double turns = 360*Math.floor(angle/360);
				angle-=turns;
				yaw-=turns;
			}
            // angle and yaw rise by the same step and wrap by the same turns, so they differ by
            // more than 30 only after being set apart from outside; then both restart at 0.
            if (Math.max(angle,yaw)-Math.min(angle,yaw)>30.0){
                angle=0;
                yaw=0;
            }
			
			// Example: radius 15 at angle 90 gives x about 0 and z 15, a quarter turn from the +x
			// start.
			double x = radius * Math.cos(Math.toRadians(angle));
			double z = radius * Math.sin(Math.toRadians(angle));
			
			Location loc = new Location(center.getWorld(), center.getX()+x, y, center.getZ()+z);
			
			carouselHorse.setYaw(yaw);
			carouselHorse.getHorse().setVelocity(loc.clone().toVector().subtract(carouselHorse.getHorse().getLocation().clone().toVector()));
            carouselHorse.getLeashHolder().teleport(loc.clone().add(0, carouselHorse.getRopeLength(), 0));
            // On servers whose version string contains 1.8 the end is not moved here, because
            // glueEndTo seated it on the stand. Elsewhere setEnd moves the end and resends the
            // rope on every call.
            if (!Bukkit.getVersion().contains("1.8")){
                carouselHorse.rope.setEnd(carouselHorse.getLeashHolder().getLocation());
            }
            carouselHorse.setAngle(angle);
            carouselHorse.setY(y);
            carouselHorse.setAscend(ascend);
            // Saved so a respawn in a later call starts from this spot.
            carouselHorse.latestLoc = carouselHorse.getHorse().getLocation();
		}
	}
	
}
