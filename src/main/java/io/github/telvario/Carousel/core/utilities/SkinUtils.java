/*
 * Looks up a player's skin textures by UUID and applies them, caching one SkinData per UUID so
 * later calls skip the web request. A cached entry is applied on the next main-thread tick.
 * Otherwise an asynchronous task fetches the profile, builds SkinData from the property named
 * textures, schedules apply on the main thread, and caches the result. Any failure in the fetch is
 * swallowed, leaving both the skin and the cache unchanged.
 */
package io.github.telvario.Carousel.core.utilities;

import io.github.telvario.Carousel.core.Core;

import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class SkinUtils {
	/**
	 * A concurrent map, because the asynchronous fetch writes to it while main-thread calls read
	 * it.
	 */
	static Map<UUID,SkinData> uuid_skins = new ConcurrentHashMap<UUID,SkinData>();
	public static void skin(UUID uuid,Player player){
		// A null UUID does nothing at all.
		if(uuid != null){
			final SkinData skinData = uuid_skins.get(uuid);
			if(skinData!=null){
				Bukkit.getServer().getScheduler().runTask(Core.getCore(),new BukkitRunnable(){
					@Override
					public void run() {
						skinData.apply(player);
					}});
			}else{
				final String uuid_string = uuid.toString().replace("-","");
				Bukkit.getServer().getScheduler().runTaskAsynchronously(Core.getCore(),new BukkitRunnable() {
					@Override
					public void run() {
						JSONObject profile;
						try{
							JSONParser parser = new JSONParser();
							// The session server wants the UUID without dashes. unsigned=false
							// requests the signature as well. Its address is the system property
							// carousel.sessionserver, Mojang's by default.
							URLConnection conn = new URL(System.getProperty("carousel.sessionserver","https://sessionserver.mojang.com")+"/session/minecraft/profile/"+uuid_string+"?unsigned=false").openConnection();
							// The \A delimiter makes the Scanner return the whole response body as
							// a single token.
							profile = (JSONObject)parser.parse(new Scanner(conn.getInputStream(),"UTF-8").useDelimiter("\\A").next());
							JSONArray array = (JSONArray)profile.get("properties");
							for(Object object:array){
								JSONObject json = (JSONObject)object;
								if("textures".equals(json.get("name"))){
									// A missing signature becomes null.
									final SkinData loaded = new SkinData((String)json.get("value"),json.containsKey("signature")?(String)json.get("signature"):null);
									Bukkit.getServer().getScheduler().runTask(Core.getCore(),new BukkitRunnable(){
										@Override
										public void run() {
											loaded.apply(player);
										}});
									// The entry is stored only after apply has been scheduled. Two
									// calls for the same uncached UUID made before this point both
									// fetch the profile.
									uuid_skins.put(uuid,loaded);
									break;
								}
							}
						}catch(Exception e){}
					}
				});
			}
		}
	}

	// Inserts the dashes missing from an undashed UUID string
	private static UUID uuid(String string){
		// Each check sits where a dash belongs once the earlier dashes are in place. A
		// 32-character string gets dashes at 8, 13, 18 and 23, giving the 8-4-4-4-12 form. A
		// string that already has its dashes passes through unchanged.
		if(string.charAt(8) != '-'){
			string = string.substring(0, 8)+'-'+string.substring(8);
		}
		if(string.charAt(13) != '-'){
			string = string.substring(0, 13)+'-'+string.substring(13);
		}
		if(string.charAt(18) != '-'){
			string = string.substring(0, 18)+'-'+string.substring(18);
		}
		if(string.charAt(23) != '-'){
			string = string.substring(0, 23)+'-'+string.substring(23);
		}
		return UUID.fromString(string);
	}

	@SuppressWarnings("unused")
	private static UUID name(String string){
		try{
			JSONParser parser = new JSONParser();
			JSONObject json = (JSONObject)parser.parse(new Scanner(new URL("https://api.mojang.com/users/profiles/minecraft/"+string).openConnection().getInputStream(),"UTF-8").useDelimiter("\\A").next());
			return uuid((String)json.get("id"));
		}catch(Exception e){
			return null;
		}
	}
}
