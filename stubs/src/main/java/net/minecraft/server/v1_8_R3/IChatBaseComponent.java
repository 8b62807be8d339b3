/* Stand-in (stubs/) for the server's internal IChatBaseComponent (net.minecraft.server of Spigot 1.8.8), with what the project looks up by reflection. */
package net.minecraft.server.v1_8_R3;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public interface IChatBaseComponent {
	public String getText();

	public class ChatSerializer {
		/**
		 * Reads a component from its JSON form; only its "text" is kept.
		 */
		public static IChatBaseComponent a(String json) {
			try {
				final String text = (String) ((JSONObject) new JSONParser().parse(json)).get("text");
				return new IChatBaseComponent() {
					public String getText() {
						return text;
					}
				};
			} catch (ParseException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}
}
