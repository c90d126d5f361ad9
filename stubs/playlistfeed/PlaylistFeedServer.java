// Stand-in for the YouTube playlist feed behind PlayList.prefix, a server that is gone: it answers
// GET prefix + playlist id + PlayList.sufix with that playlist's JSON-C document, built from
// playlists.json beside this file, and serves a placeholder thumbnail. Unknown ids get 404.
package playlistfeed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PlaylistFeedServer {

	private static final String PLAYLISTS = "/feeds/api/playlists/";
	private static final String THUMBS = "/thumb/";
	private static final File DATA = new File("stubs/playlistfeed");

	private final HttpServer server;
	private final JsonObject playlists;
	private final byte[] thumb;

	private PlaylistFeedServer() throws IOException {
		playlists = JsonParser.parseString(Files.readString(new File(DATA, "playlists.json").toPath())).getAsJsonObject();
		thumb = Files.readAllBytes(new File(DATA, "thumb.png").toPath());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	/** Starts a server on a free port of this machine. */
	public static PlaylistFeedServer start() throws IOException {
		PlaylistFeedServer feed = new PlaylistFeedServer();
		feed.server.start();
		return feed;
	}

	/** What PlayList.prefix is set to, so that the app asks this server. */
	public String prefix() {
		return base() + PLAYLISTS;
	}

	public void stop() {
		server.stop(0);
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange _exchange) throws IOException {
		String path = _exchange.getRequestURI().getPath();
		// Every thumbnail path gets the same placeholder image, whatever name it carries.
		if (path.startsWith(THUMBS)) {
			reply(_exchange, 200, "image/png", thumb);
			return;
		}
		// The id is everything after the playlists path, and the query is never read, so request
		// parameters change nothing; the YouTube feed honoured paging ones such as start-index.
		JsonElement playlist = path.startsWith(PLAYLISTS) ? playlists.get(path.substring(PLAYLISTS.length())) : null;
		if (playlist == null) {
			reply(_exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			String document = document(playlist.getAsJsonObject()).toString();
			reply(_exchange, 200, "application/json", document.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The JSON-C document: data with author, title, thumbnail and items[].video. */
	private JsonObject document(JsonObject _playlist) {
		// Only the fields in the comment above are built, while the YouTube feed also carried
		// counts such as totalItems.
		JsonObject data = new JsonObject();
		data.add("author", _playlist.get("author"));
		data.add("title", _playlist.get("title"));
		JsonArray items = new JsonArray();
		for (JsonElement entry : _playlist.getAsJsonArray("videos")) {
			String id = entry.getAsJsonArray().get(0).getAsString();
			JsonObject player = new JsonObject();
			player.addProperty("default", base() + "/watch/" + id);
			JsonObject video = new JsonObject();
			video.addProperty("id", id);
			video.add("title", entry.getAsJsonArray().get(1));
			video.add("player", player);
			video.add("thumbnail", thumbnail(id));
			JsonObject item = new JsonObject();
			item.add("video", video);
			items.add(item);
		}
		data.add("thumbnail", thumbnail("playlist"));
		data.add("items", items);
		JsonObject document = new JsonObject();
		document.add("data", data);
		return document;
	}

	private JsonObject thumbnail(String _name) {
		JsonObject thumbnail = new JsonObject();
		thumbnail.addProperty("sqDefault", base() + THUMBS + _name + ".png");
		return thumbnail;
	}

	private static void reply(HttpExchange _exchange, int _status, String _type, byte[] _body) throws IOException {
		_exchange.getResponseHeaders().set("Content-Type", _type);
		_exchange.sendResponseHeaders(_status, _body.length);
		try (OutputStream out = _exchange.getResponseBody()) {
			out.write(_body);
		}
	}
}
