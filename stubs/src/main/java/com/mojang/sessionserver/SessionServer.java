/* Stand-in (stubs/) for Mojang's session server: on loopback, it answers /session/minecraft/profile/<uuid without dashes> with the textures property of the profiles it was given. */
package com.mojang.sessionserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.mojang.authlib.properties.Property;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SessionServer {
	private final Map<String, Property> textures = new ConcurrentHashMap<String, Property>();
	private final HttpServer server;
	/**
	 * How many profile requests were answered, found or not.
	 */
	public final AtomicInteger requests = new AtomicInteger();

	@SuppressWarnings("unchecked")
	public SessionServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/session/minecraft/profile/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				requests.incrementAndGet();
				String path = exchange.getRequestURI().getPath();
				String id = path.substring(path.lastIndexOf('/') + 1);
				Property property = textures.get(id);
				byte[] body = new byte[0];
				if (property != null) {
					JSONObject json = new JSONObject();
					JSONObject texture = new JSONObject();
					texture.put("name", property.getName());
					texture.put("value", property.getValue());
					if (property.getSignature() != null) {
						texture.put("signature", property.getSignature());
					}
					JSONArray properties = new JSONArray();
					properties.add(texture);
					json.put("id", id);
					json.put("properties", properties);
					body = json.toJSONString().getBytes(StandardCharsets.UTF_8);
				}
				// Like Mojang's, an unknown profile gets 204 and no body.
				exchange.sendResponseHeaders(property != null ? 200 : 204, property != null ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public void addProfile(UUID uuid, String value, String signature) {
		textures.put(uuid.toString().replace("-", ""), new Property("textures", value, signature));
	}

	/**
	 * The address to point a session-server setting at, such as http://127.0.0.1:port.
	 */
	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
