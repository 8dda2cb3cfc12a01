/*
 * Stand-in for outside code: the app's server behind CommandID.getUrl(), which can't be had.
 * It serves the actions the client sends (bannerAction.php getSplash, plaza.php getPlaza4,
 * formAction.php getATour2 / getMyProfile, loginAction.php login, tourAction.php getUserTours)
 * and the pictures, computing each answer from the request and its data file
 * stubs/stubserver/data.json (the system property "stubserver.data" names another).
 * Replies are {"OK":code,"obj":...} or {"OK":code,"msg":"..."}, "OK" first, as DefaultReplyParser
 * reads them. The code's URLs stay as written: startAsProxy() makes this server the JVM's HTTP
 * proxy (http.proxyHost/http.proxyPort), so HttpURLConnection requests (Volley's HurlStack,
 * Universal Image Loader) reach it; actions are found by the URL path's file name, pictures by a
 * URL under a picdomain of the data or a splash URL.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer implements HttpHandler {

	// codes of ServerErrorConstant
	private static final int ERR_OK = 0;
	private static final int ERR_CHKINPUT = 6;
	private static final int ERR_NOTLOGIN = 4;
	private static final int ERR_NOTIMPLEMENT = 7;
	private static final int ERR_LOGIN_USER = 201;
	private static final int ERR_FETCH_TOURNOTEXIST = 1001;

	private static final Gson GSON = new Gson();

	private final HttpServer server;
	private final JsonObject data;
	private final Map<Long, JsonObject> users = new HashMap<Long, JsonObject>();
	/** tours of the data, newest (highest id) first */
	private final List<JsonObject> tours = new ArrayList<JsonObject>();
	/** URL prefixes served as pictures: every picdomain and splash URL of the data */
	private final List<String> picUrls = new ArrayList<String>();
	/** tokens issued by login -> user id */
	private final Map<String, Long> tokens = new ConcurrentHashMap<String, Long>();

	private StubServer(int port) throws IOException {
		String file = System.getProperty("stubserver.data", "stubs/stubserver/data.json");
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement u : data.getAsJsonArray("users")) {
			users.put(u.getAsJsonObject().get("userid").getAsLong(), u.getAsJsonObject());
			picUrls.add(u.getAsJsonObject().get("picdomain").getAsString());
		}
		for (JsonElement t : data.getAsJsonArray("tours")) {
			tours.add(t.getAsJsonObject());
			picUrls.add(t.getAsJsonObject().get("picdomain").getAsString());
		}
		tours.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
		for (JsonElement s : data.getAsJsonArray("splash")) {
			for (String key : new String[] {"img_large", "img_xlarge", "img_xxlarge"}) {
				picUrls.add(s.getAsJsonObject().get(key).getAsString());
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts the server on the loopback address; port 0 takes any free port. */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	/** Starts the server on a free port and makes it the JVM's HTTP proxy. */
	public static StubServer startAsProxy() throws IOException {
		StubServer stub = start(0);
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(stub.getPort()));
		return stub;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			// Through a proxy the request URI is absolute; asked directly, the host is in the header.
			URI uri = exchange.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost()
					: exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
			String path = uri.getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.endsWith(".php")) {
				Map<String, String> params = parseForm(uri.getRawQuery());
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
					params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(),
							StandardCharsets.UTF_8)));
				}
				send(exchange, 200, "application/json; charset=utf-8",
						answer(name, params).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String url = "http://" + host + path;
			for (String prefix : picUrls) {
				if (url.startsWith(prefix)) {
					send(exchange, 200, "image/png", png(name));
					return;
				}
			}
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private String answer(String action, Map<String, String> p) {
		try {
			switch (action + "/" + p.get("submit")) {
				case "bannerAction.php/getSplash":
					return reply(list(data.getAsJsonArray("splash")));
				case "plaza.php/getPlaza4":
					return getPlaza("1".equals(p.get("fetchNewer")), Integer.parseInt(p.get("length")),
							Long.parseLong(p.get("startId")));
				case "formAction.php/getATour2":
					return getTour(Long.parseLong(p.get("tourid")));
				case "formAction.php/getMyProfile": {
					Long userId = p.get("token") == null ? null : tokens.get(p.get("token"));
					if (userId == null) {
						return reply(ERR_NOTLOGIN, "未登录");
					}
					JsonObject info = new JsonObject();
					info.add("user", publicUser(userId));
					return reply(info);
				}
				case "loginAction.php/login":
					return login(p.get("username"), p.get("password"));
				case "tourAction.php/getUserTours":
					return getUserTours(p.get("token"), Long.parseLong(p.get("userid")),
							Integer.parseInt(p.get("start")), Integer.parseInt(p.get("length")));
				default:
					return reply(ERR_NOTIMPLEMENT, "未实现");
			}
		} catch (NumberFormatException e) {
			return reply(ERR_CHKINPUT, "输入错误");
		}
	}

	/** Newest first: fetchNewer gives the newest entries above startId, else those below it. */
	private String getPlaza(boolean fetchNewer, int length, long startId) {
		JsonObject plaza = data.getAsJsonObject("plaza");
		JsonArray plazaTours = plaza.getAsJsonArray("tours");
		long newestId = plaza.get("newestId").getAsLong();
		JsonArray entries = new JsonArray();
		for (int i = 0; i < plaza.get("count").getAsInt() && entries.size() < length; i++) {
			long id = newestId - i;
			if (fetchNewer ? id > startId : id < startId) {
				JsonObject entry = new JsonObject();
				entry.addProperty("id", id);
				entry.add("tour", lightHead(findTour(plazaTours.get(i % plazaTours.size()).getAsLong())));
				entries.add(entry);
			}
		}
		return reply(list(entries));
	}

	private String getTour(long tourId) {
		JsonObject tour = findTour(tourId);
		if (tour == null) {
			return reply(ERR_FETCH_TOURNOTEXIST, "tour 不存在");
		}
		JsonObject res = tour.deepCopy();
		res.remove("ownerid");
		res.addProperty("pcolor", color(tour));
		res.add("owner", publicUser(tour.get("ownerid").getAsLong()));
		for (JsonElement r : res.getAsJsonArray("records")) {
			r.getAsJsonObject().addProperty("tourid", tourId);
			r.getAsJsonObject().add("picdomain", tour.get("picdomain"));
			r.getAsJsonObject().add("tourtitle", tour.get("title"));
		}
		return reply(res);
	}

	private String login(String username, String passwordSha1) {
		for (JsonObject user : users.values()) {
			if (user.get("username").getAsString().equals(username)
					&& sha1(user.get("password").getAsString()).equalsIgnoreCase(passwordSha1)) {
				String token = UUID.randomUUID().toString().replace("-", "");
				long userId = user.get("userid").getAsLong();
				tokens.put(token, userId);
				JsonObject info = new JsonObject();
				info.addProperty("newReg", false);
				info.add("user", publicUser(userId));
				info.addProperty("token", token);
				return reply(info);
			}
		}
		return reply(ERR_LOGIN_USER, "用户不存在或密码错误");
	}

	/** The user's tours from start, newest first; the token must be that user's. */
	private String getUserTours(String token, long userId, int start, int length) {
		Long tokenUser = token == null ? null : tokens.get(token);
		if (tokenUser == null || tokenUser != userId) {
			return reply(ERR_NOTLOGIN, "未登录");
		}
		JsonArray heads = new JsonArray();
		int index = 0;
		for (JsonObject tour : tours) {
			if (tour.get("ownerid").getAsLong() == userId && index++ >= start && heads.size() < length) {
				heads.add(lightHead(tour));
			}
		}
		return reply(heads);
	}

	private JsonObject findTour(long id) {
		for (JsonObject tour : tours) {
			if (tour.get("id").getAsLong() == id) {
				return tour;
			}
		}
		return null;
	}

	/** LightTourHead of a tour */
	private JsonObject lightHead(JsonObject tour) {
		JsonObject head = new JsonObject();
		for (String key : new String[] {"id", "title", "picdomain", "coverpic"}) {
			head.add(key, tour.get(key));
		}
		head.addProperty("pcolor", color(tour));
		head.addProperty("cntP", tour.getAsJsonArray("records").size());
		head.add("owner", publicUser(tour.get("ownerid").getAsLong()));
		return head;
	}

	/** SimpleUser of a user: the data without the password */
	private JsonObject publicUser(long userId) {
		JsonObject user = users.get(userId).deepCopy();
		user.remove("password");
		return user;
	}

	private static int color(JsonObject tour) {
		return Integer.parseInt(tour.get("pcolor").getAsString().substring(1), 16);
	}

	private static JsonObject list(JsonArray items) {
		JsonObject res = new JsonObject();
		res.add("list", items);
		return res;
	}

	private static String reply(JsonElement obj) {
		return "{\"OK\":" + ERR_OK + ",\"obj\":" + GSON.toJson(obj) + "}";
	}

	private static String reply(int code, String msg) {
		return "{\"OK\":" + code + ",\"msg\":\"" + msg + "\"}";
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> params = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String sha1(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A 64x40 PNG in one colour taken from the file name, written by hand (RGB, no filter). */
	private static byte[] png(String fileName) throws IOException {
		int rgb = (fileName.hashCode() * 0x9E3779B1 >>> 8) | 0x404040;
		int width = 64, height = 40, rowLength = 1 + width * 3;
		byte[] pixels = new byte[height * rowLength];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * rowLength + 1 + x * 3; // each row starts with its filter byte 0
				pixels[i] = (byte) (rgb >> 16);
				pixels[i + 1] = (byte) (rgb >> 8);
				pixels[i + 2] = (byte) rgb;
			}
		}
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
			out.write(pixels);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		writeChunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
				.put(new byte[] {8, 2, 0, 0, 0}).array());
		writeChunk(png, "IDAT", deflated.toByteArray());
		writeChunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void writeChunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(body);
		png.write(ByteBuffer.allocate(4).putInt(body.length).array());
		png.write(typeBytes);
		png.write(body);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}
}
