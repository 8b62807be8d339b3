/*
 * Spawns and tracks one carousel mount with its hovering anchor and rope, and holds the motion
 * state that CarouselObject.run() reads and writes back on each call. spawn() clears any earlier
 * mount, anchor and rope. It then places a new mount at latestLoc or on the circle's +x edge, puts
 * the armor stand ropeLength above it, and ties a ReflectionRope between them. setYaw reaches into
 * the live mount, so it may only be called after spawn().
 */
package io.github.telvario.Carousel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Tameable;

/**
 * One mount circling a CarouselObject. An invisible armor stand floats ropeLength blocks above it,
 * and a rope ties the mount to that stand. The fields angle, yaw and y carry the motion state
 * between calls of CarouselObject.run().
 */
public class CarouselHorse {

	/**
	 * Used only to pick the starting value of changeY.
	 */
	private final Random r = new Random();
	private CarouselObject owner;
    private ArmorStand leashHolder;
    public Rope rope;
    private Entity horse;
    /**
     * Name of the rider, looked up through Bukkit.getPlayer so run() can seat them again after a
     * respawn; null when nobody rides.
     */
    public String passenger = null;
    private EntityType entityType;
    /**
     * Height of the anchor above the mount in blocks; start() overrides this default before
     * calling spawn().
     */
    private double ropeLength = 7;
    private double angle = 0;
    private float yaw = 0;
    private double y = 0;
    private boolean ascend = true;
    /**
     * While true, run() shifts y by 0.05 per call in the ascend direction; the random start puts
     * mounts out of step with each other.
     */
    public boolean changeY = r.nextBoolean();
    /**
     * Last mount position stored by run(); spawn() reuses it in place of the default spot on the
     * circle.
     */
    public Location latestLoc = null;
	
	public CarouselHorse(CarouselObject owner, EntityType type){
		this.owner = owner;
		this.entityType = type;
        // Mounts start at the centre's height, and run() keeps y between 0.9 below and 3.5 above
        // it.
        this.y = this.owner.getCenter().getY();

	}

	public CarouselHorse(CarouselObject owner){
		this.owner = owner;
		this.entityType = EntityType.HORSE;
        this.y = this.owner.getCenter().getY();
	}
	
	public Entity getHorse(){
		return horse;
	}
	
	public ArmorStand getLeashHolder(){
		return leashHolder;
	}
	
	public double getRopeLength(){
		return this.ropeLength;
	}
	
	public void setRopeLength(double value){
		this.ropeLength = value;
	}
	
	public double getAngle(){
		return this.angle;
	}
	
	public void setAngle(double value){
		this.angle = value;
	}
	
	public float getYaw(){
		return this.yaw;
	}
	
	public void setYaw(float value){
		this.yaw = value;
        // getHandle and the public yaw field are looked up on each call, so horse must already be
        // spawned: a null horse throws before any catch applies, while a failed lookup is only
        // printed and leaves the stored yaw updated.
        try {
			// write the yaw straight into the NMS entity
			Method getHandle = horse.getClass().getMethod("getHandle");
			Object nmsEnt = getHandle.invoke(horse);
			Field yawField = nmsEnt.getClass().getField("yaw");
			yawField.setAccessible(true);
			yawField.set(nmsEnt, this.yaw);
			yawField.setAccessible(false);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
	}

    public double getY(){
        return this.y;
    }

    public void setY(double y){
        this.y=y;
    }

    public boolean ascend(){
        return this.ascend;
    }

    public void setAscend(boolean value){
        this.ascend=value;
    }
	
	public void spawn(){
        // Removing a live mount also drops its rope, because that rope is held by this mount.
        if (horse!=null && !horse.isDead()){
            horse.remove();
            horse = null;

            rope.despawn();
            rope = null;
        }
        if (leashHolder!=null && !leashHolder.isDead()){
            leashHolder.remove();
            leashHolder = null;
        }
        if (rope!=null){
            rope.despawn();
        }
        // With no stored position, the mount appears radius blocks along +x from the centre, which
        // is angle 0 on run()'s circle.
        horse = owner.getCenter().getWorld().spawnEntity(latestLoc!=null?latestLoc:owner.getCenter().clone().add(owner.radius, 0, 0), entityType);
        // Location.add changes latestLoc itself, so the mount must be spawned on the line above
        // first. latestLoc stays raised by ropeLength until run() records a new position.
        leashHolder = (ArmorStand) owner.getCenter().getWorld().spawnEntity(latestLoc!=null?latestLoc.add(0,ropeLength,0):owner.getCenter().clone().add(owner.radius, getRopeLength(), 0), EntityType.ARMOR_STAND);
        leashHolder.setGravity(false);
        leashHolder.setVisible(false);
        leashHolder.setCustomName("carousel horse");
        leashHolder.setCustomNameVisible(false);
        leashHolder.setRemoveWhenFarAway(false);
        // Each cast applies only to entity types that support it, so any EntityType can ride; a
        // primed TNT gets an 80-tick fuse.
        if (horse instanceof Horse) {
            ((Horse) horse).setAdult();
        }
        if (horse instanceof Tameable){
            ((Tameable)horse).setTamed(true);
        }
        if (horse instanceof LivingEntity){
            ((LivingEntity)horse).setRemoveWhenFarAway(false);
        }
        if (horse instanceof TNTPrimed){
            ((TNTPrimed)horse).setFuseTicks(80);
        }
        horse.setCustomName("Carousel Horse");
        horse.setCustomNameVisible(false);
        // The rope is held by the mount and starts at the mount's own spot; gluing its end to the
        // stand makes it run up to the anchor.
        rope = new ReflectionRope(horse.getLocation(), horse);
        rope.glueEndTo(leashHolder);
        // CarouselHorse keeps identity equality, so the set holds this object once even after
        // repeated respawns.
        owner.carouselHorses.add(this);
	}
	
}
