/*
 * Draws a leash line for online players using only packets. makeEnt builds an invisible bat
 * through reflection, leashes it to holder and places it at the end location, and spawn sends
 * spawn and attach packets for that bat. setEnd moves the end and resends everything, and despawn
 * sends a destroy packet with the bat's id. Each instance joins the shared ropes collection on
 * creation and leaves it on despawn. Because the bat is reused, all packets refer to one entity
 * id.
 */
package io.github.telvario.Carousel;

import io.github.telvario.Carousel.core.utilities.ReflectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class ReflectionRope implements Rope {

	/**
	 * Names of players that spawn has sent this rope to, kept free of duplicates; despawn removes
	 * names, and glueEndTo never adds them.
	 */
	public List<String> players = new ArrayList<String>();
	private Location loc_end;
	/**
	 * Bat standing at the rope's end; makeEnt creates it once, and it stays null until the first
	 * spawn.
	 */
	private Object ent_bat_end;
	/**
	 * Entity holding the leash. A newer rope on the same holder sets this to null, after which
	 * spawn despawns instead of drawing.
	 */
	public Entity holder;
	
	public ReflectionRope(Location end, Entity holder){
		this.loc_end = end;
		this.holder = holder;
		
		// drop any older rope attached to the same holder
		for (Rope other : new ArrayList<Rope>(ropes)){
			if (other instanceof ReflectionRope){
				if (((ReflectionRope) other).holder == null){
					continue;
				}
				if (((ReflectionRope) other).holder.equals(holder)){
					((ReflectionRope) other).holder = null;
					other.despawn();
				}
			}
		}
		
		ropes.add(this);
		// The rope is drawn for everyone online as soon as it is built.
		spawn();
	}
	
	@Override
	public List<String> getPlayers() {
		return players;
	}

	@Override
	public boolean hasRope(String player){
		return players.contains(player);
	}
	
	@Override
	public void remove(String player){
		players.remove(player);
	}
	
	@Override
	public void setEnd(Location end){
		// Each call resends spawn and attach packets to all online players, so a caller that moves
		// the end every step redraws the rope every step.
		this.loc_end = end;
		spawn();
	}
	
	@Override
	public Location getEnd(){
		return loc_end;
	}
	
	@Override
	public void makeEnt() {
		try {
			// getDeclaredMethod only finds getHandle when the world's runtime class declares it
			// itself, not when it is inherited.
			Method getHandleWorld = loc_end.getWorld().getClass().getDeclaredMethod("getHandle", (Class<?>[]) null);
			Object worldServer = getHandleWorld.invoke(loc_end.getWorld(), (Object[]) null);
			
			// The bat is built only once, so its entity id stays fixed and despawn's destroy
			// packet targets the same id that spawn showed.
			if (ent_bat_end == null){
				Class<?> entityBatClass = ReflectionUtils.getNMSClass("EntityBat");
				Constructor<?> entityBatConstructor = entityBatClass.getConstructor(ReflectionUtils.getNMSClass("World"));
				
				Object entityBat = entityBatConstructor.newInstance(worldServer);
				ent_bat_end = entityBat;
				
				Method setInvisible = entityBat.getClass().getMethod("setInvisible", boolean.class);
				setInvisible.invoke(entityBat, true);
				
				Method getBukkitEntity = entityBat.getClass().getMethod("getBukkitEntity", (Class<?>[]) null);
				Object bukkitEntity = getBukkitEntity.invoke(entityBat, (Object[]) null);
				if (bukkitEntity instanceof LivingEntity){
					((LivingEntity)bukkitEntity).setRemoveWhenFarAway(false);
				}
			}
			// Runs on every call: it moves the bat to loc_end with zero yaw and pitch and leashes
			// it to holder's handle again.
			Method setLocation = ent_bat_end.getClass().getMethod("setLocation", double.class, double.class, double.class, float.class, float.class);
			
			setLocation.invoke(ent_bat_end, loc_end.getX(), loc_end.getY(), loc_end.getZ(), 0, 0);
			
			Method setLeashHolder = ent_bat_end.getClass().getMethod("setLeashHolder", ReflectionUtils.getNMSClass("Entity"), boolean.class);
			
			setLeashHolder.invoke(ent_bat_end, holder.getClass().getMethod("getHandle", (Class<?>[]) null).invoke(holder, (Object[]) null), true);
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
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void spawn() {
		this.spawn(Bukkit.getOnlinePlayers());
	}

	@Override
	public void spawn(Collection<? extends Player> collection) {
		// A rope whose holder was taken by a newer rope removes itself from clients instead of
		// drawing.
		if (this.holder == null){
			despawn();
			return;
		}
		// makeEnt must run first, so ent_bat_end exists and sits at the current end before packets
		// are built from it.
		makeEnt();
		
		try {
			Class<?> packetSpawnClass = ReflectionUtils.getNMSClass("PacketPlayOutSpawnEntityLiving");
			Constructor<?> packetSpawnConstructor = null;
			try {
				packetSpawnConstructor = packetSpawnClass.getConstructor(ReflectionUtils.getNMSClass("EntityLiving"));
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			Object packetSpawn = packetSpawnConstructor.newInstance(ent_bat_end);
			
			Class<?> packetAttachClass = ReflectionUtils.getNMSClass("PacketPlayOutAttachEntity");
			Constructor<?> packetAttachConstructor = null;
			Object packetAttach = null;
			
			// older servers take a leading int argument, newer ones only the two entities
			try {
				// The leading int is 1, not the 0 that glueEndTo uses, so the bat is leashed to
				// holder rather than seated on it.
				packetAttachConstructor = packetAttachClass.getConstructor(int.class, ReflectionUtils.getNMSClass("Entity"), ReflectionUtils.getNMSClass("Entity"));
				packetAttach = packetAttachConstructor.newInstance(1, ent_bat_end, holder.getClass().getMethod("getHandle", (Class<?>[]) null).invoke(holder, ((Object[]) null)));
			} catch (NoSuchMethodException exc){
				try {
					packetAttachConstructor = packetAttachClass.getConstructor(ReflectionUtils.getNMSClass("Entity"), ReflectionUtils.getNMSClass("Entity"));
					packetAttach = packetAttachConstructor.newInstance(ent_bat_end, holder.getClass().getMethod("getHandle", (Class<?>[]) null).invoke(holder, ((Object[]) null)));
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
			
			// The same spawn and attach packet objects go to each player, and each name is
			// recorded once.
			for (Player player : collection){
				Object pc = ReflectionUtils.getConnection(player);
				Method sendPacket = null;
				
				try {
					sendPacket = pc.getClass().getMethod("sendPacket", ReflectionUtils.getNMSClass("Packet"));
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				
				sendPacket.invoke(pc, packetSpawn);
				sendPacket.invoke(pc, packetAttach);
				if (!players.contains(player.getName())){
					players.add(player.getName());
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void spawn(Player p){
		this.spawn(Arrays.asList(new Player[]{p}));
	}
		
	@Override
	public void despawn(Player p){
		try {
			Class<?> packetDestroyClass = ReflectionUtils.getNMSClass("PacketPlayOutEntityDestroy");
			Constructor<?> packetDestroyConstructor = packetDestroyClass.getConstructor(int[].class);
			// The constructor takes an int array; casting it to Object passes the array as one
			// argument instead of spreading it as varargs.
			Object packetDestroy = packetDestroyConstructor.newInstance((Object)new int[]{(Integer) ent_bat_end.getClass().getMethod("getId", (Class<?>[]) null).invoke(ent_bat_end, (Object[]) null)});
				
					Object pc = ReflectionUtils.getConnection(p);
					
					Method sendPacket = pc.getClass().getMethod("sendPacket", ReflectionUtils.getNMSClass("Packet"));
					
					sendPacket.invoke(pc, packetDestroy);
					// Only this player's name is dropped; the rope stays in ropes.
					players.remove(p.getName());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void despawn() {
		try {
			Class<?> packetDestroyClass = ReflectionUtils.getNMSClass("PacketPlayOutEntityDestroy");
			Constructor<?> packetDestroyConstructor = packetDestroyClass.getConstructor(int[].class);
			Object packetDestroy = packetDestroyConstructor.newInstance((Object)new int[]{(Integer) ent_bat_end.getClass().getMethod("getId", (Class<?>[]) null).invoke(ent_bat_end, (Object[]) null)});
			
			// Players who never received the rope get the destroy packet as well.
			for (Player player : Bukkit.getOnlinePlayers()){
				Object pc = ReflectionUtils.getConnection(player);
				
				Method sendPacket = pc.getClass().getMethod("sendPacket", ReflectionUtils.getNMSClass("Packet"));
				
				sendPacket.invoke(pc, packetDestroy);
				players.remove(player.getName());
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// This line is outside the try, so the rope leaves ropes even when building or sending the
		// destroy packet fails.
		ropes.remove(this);
	}

	/**
	 * Sends an attach packet that ties the bat, the rope's end, to att for every online player,
	 * without recording them in players. The constructor is picked from the server package name:
	 * packages containing "v1_8" take a leading int, and its 0 seats the bat on att, so the end
	 * follows att while the leash to holder stays.
	 */
	@Override
	public void glueEndTo(Entity att) {
		try {
			Class<?> packetAttachClass = ReflectionUtils.getNMSClass("PacketPlayOutAttachEntity");
			Constructor<?> packetAttachConstructor = null;
			Object packetAttach = null;
			
			// The form is chosen from the NMS package name, whereas spawn tries the three-argument
			// constructor first and then falls back.
			if (packetAttachClass.getPackage().getName().contains("v1_8")){
				packetAttachConstructor = packetAttachClass.getConstructor(int.class, ReflectionUtils.getNMSClass("Entity"), ReflectionUtils.getNMSClass("Entity"));
				packetAttach = packetAttachConstructor.newInstance(0, ent_bat_end, att.getClass().getMethod("getHandle", (Class<?>[]) null).invoke(att, (Object[]) null));
			} else {
				packetAttachConstructor = packetAttachClass.getConstructor(ReflectionUtils.getNMSClass("Entity"), ReflectionUtils.getNMSClass("Entity"));
				packetAttach = packetAttachConstructor.newInstance(ent_bat_end, att.getClass().getMethod("getHandle", (Class<?>[]) null).invoke(att, (Object[]) null));
			}
			
			for (Player player : Bukkit.getOnlinePlayers()){
				Object pc = ReflectionUtils.getConnection(player);
				
				Method sendPacket = pc.getClass().getMethod("sendPacket", ReflectionUtils.getNMSClass("Packet"));
				
				sendPacket.invoke(pc, packetAttach);
			}
			
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same packet as glueEndTo(Entity) but sends it to p alone, and likewise does not
	 * record p in players.
	 */
	@Override
	public void glueEndTo(Player p, Entity att) {
		try {
			Class<?> packetAttachClass = ReflectionUtils.getNMSClass("PacketPlayOutAttachEntity");
			Constructor<?> packetAttachConstructor = null;
			Object packetAttach = null;
			
			if (packetAttachClass.getPackage().getName().contains("v1_8")){
				packetAttachConstructor = packetAttachClass.getConstructor(int.class, ReflectionUtils.getNMSClass("Entity"), ReflectionUtils.getNMSClass("Entity"));
				packetAttach = packetAttachConstructor.newInstance(0, ent_bat_end, att.getClass().getMethod("getHandle", (Class<?>[]) null).invoke(att, (Object[]) null));
			} else {
				packetAttachConstructor = packetAttachClass.getConstructor(ReflectionUtils.getNMSClass("Entity"), ReflectionUtils.getNMSClass("Entity"));
				packetAttach = packetAttachConstructor.newInstance(ent_bat_end, att.getClass().getMethod("getHandle", (Class<?>[]) null).invoke(att, (Object[]) null));
			}

			Object pc = ReflectionUtils.getConnection(p);
				
			Method sendPacket = pc.getClass().getMethod("sendPacket", ReflectionUtils.getNMSClass("Packet"));
				
			sendPacket.invoke(pc, packetAttach);
			
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

}
