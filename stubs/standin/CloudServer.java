/*
 * Stand-in for the cloud account and activity server: a small HTTP server on 127.0.0.1 that answers
 * the paths of the cloud SDK's Retrofit interfaces (UserAPI, ActivitiesAPI) with JSON. It keeps the
 * accounts made by sign-up (an e-mail already taken is refused), checks passwords at sign-in and issues
 * random bearer tokens with an expiry and a refresh token, answers users/me for a token's owner (401
 * for a missing, unknown or expired token), ends a token at logout, and takes FIT files by multipart
 * upload: each is checked for the FIT header and moves pending -> processing -> finished (with a result
 * id) on successive status polls, or to error when the file is not FIT. All state is in memory.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CloudServer {

	private static final class Account { long id; String email, password, firstname, lastname; }

	private static final class Session { Account account; String token, refresh; long tokenExp; }

	private static final class Upload { long id; Account owner; String state; Long resultId; byte[] file; }

	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final AtomicLong ids = new AtomicLong(1000);
	private final Map<String, Account> accounts = new HashMap<>();     // by e-mail, lower case
	private final Map<String, Session> sessions = new HashMap<>();     // by token
	private final Map<Long, Upload> uploads = new HashMap<>();
	private volatile long tokenLifetimeMs = 60 * 60 * 1000L;
	private int logouts, refreshes;
	private final HttpServer http;

	public CloudServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
	}

	public CloudServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** Base URL for the app's globe.api.url, with the trailing slash. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** How long tokens issued from now on stay valid. */
	public void setTokenLifetimeMs(long ms) {
		tokenLifetimeMs = ms;
	}

	public synchronized int getLogoutCount() {
		return logouts;
	}

	public synchronized int getRefreshCount() {
		return refreshes;
	}

	/** The stored FIT file of a finished upload, by its result id; null if there is none. */
	public synchronized byte[] getActivityFile(long resultId) {
		return uploads.values().stream().filter(u -> Long.valueOf(resultId).equals(u.resultId)).map(u -> u.file).findFirst().orElse(null);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			Object answer;
			synchronized (this) {
				if (method.equals("POST") && path.equals("/users/register")) {
					answer = register(json(ex));
				} else if (method.equals("POST") && path.equals("/users/login")) {
					answer = login(json(ex));
				} else if (method.equals("POST") && path.equals("/users/refresh")) {
					answer = refresh(json(ex));
				} else if (method.equals("POST") && path.equals("/users/resetPassword")) {
					answer = accounts.containsKey(lower(query(ex, "email")));
				} else if (method.equals("GET") && path.equals("/users/me")) {
					answer = user(session(ex).account);
				} else if (method.equals("GET") && path.equals("/users/logout")) {
					answer = logout(ex);
				} else if (method.equals("POST") && path.equals("/activities/upload")) {
					answer = upload(session(ex).account, ex);
				} else if (method.equals("GET") && path.startsWith("/activities/upload/")) {
					answer = status(session(ex).account, Long.parseLong(path.substring("/activities/upload/".length())));
				} else {
					throw new Refused(404, "No such path: " + method + " " + path);
				}
			}
			send(ex, 200, gson.toJson(answer));
		} catch (RuntimeException e) {
			JsonObject error = new JsonObject();
			error.addProperty("message", e instanceof Refused ? e.getMessage() : "Bad request: " + e);
			send(ex, e instanceof Refused ? ((Refused) e).code : 400, error.toString());
		}
	}

	private Object register(JsonObject body) {
		String email = str(body, "email");
		String password = str(body, "password");
		if (email.isEmpty() || password.isEmpty()) {
			throw new Refused(400, "E-mail and password are required");
		}
		if (accounts.containsKey(lower(email))) {
			throw new Refused(409, "An account with this e-mail already exists");
		}
		Account a = new Account();
		a.id = ids.incrementAndGet();
		a.email = email;
		a.password = password;
		a.firstname = str(body, "firstname");
		a.lastname = str(body, "lastname");
		accounts.put(lower(email), a);
		return user(a);
	}

	private Object login(JsonObject body) {
		Account a = accounts.get(lower(str(body, "username")));
		if (a == null || !a.password.equals(str(body, "password"))) {
			throw new Refused(401, "Wrong e-mail or password");
		}
		return issue(a);
	}

	private Object refresh(JsonObject body) {
		String refresh = str(body, "refresh");
		Session old = sessions.values().stream().filter(s -> s.refresh.equals(refresh)).findFirst().orElse(null);
		if (old == null || !old.account.email.equalsIgnoreCase(str(body, "username"))) {
			throw new Refused(401, "Invalid refresh token");
		}
		sessions.remove(old.token);
		refreshes++;
		return issue(old.account);
	}

	private Object logout(HttpExchange ex) {
		Session s = session(ex);
		sessions.remove(s.token);
		logouts++;
		return true;
	}

	private JsonObject issue(Account a) {
		Session s = new Session();
		s.account = a;
		s.token = randomToken();
		s.refresh = randomToken();
		s.tokenExp = System.currentTimeMillis() + tokenLifetimeMs;
		sessions.put(s.token, s);
		JsonObject o = new JsonObject();
		o.addProperty("token", s.token);
		o.addProperty("refresh", s.refresh);
		o.addProperty("tokenExp", s.tokenExp);
		return o;
	}

	/** The session of the request's bearer token; 401 when it is missing, unknown or expired. */
	private Session session(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		Session s = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7)) : null;
		if (s == null || s.tokenExp <= System.currentTimeMillis()) {
			throw new Refused(401, "Not signed in");
		}
		return s;
	}

	private Object upload(Account owner, HttpExchange ex) {
		Upload u = new Upload();
		u.owner = owner;
		u.file = multipartPart(ex, "file");
		if (u.file == null) {
			throw new Refused(400, "No file part");
		}
		u.id = ids.incrementAndGet();
		u.state = isFit(u.file) ? "pending" : "error";
		uploads.put(u.id, u);
		return index(u);
	}

	/** Each poll moves a FIT upload one step: pending -> processing -> finished with a result id. */
	private Object status(Account owner, long id) {
		Upload u = uploads.get(id);
		if (u == null || u.owner != owner) {
			throw new Refused(404, "No upload " + id);
		}
		if (u.state.equals("pending")) {
			u.state = "processing";
		} else if (u.state.equals("processing")) {
			u.state = "finished";
			u.resultId = ids.incrementAndGet();
		}
		return index(u);
	}

	private static JsonObject index(Upload u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.id);
		o.addProperty("state", u.state);
		o.addProperty("resultId", u.resultId);
		return o;
	}

	/** FIT header: size 12 or 14 in byte 0, ".FIT" in bytes 8..11. */
	private static boolean isFit(byte[] b) {
		return b.length >= 12 && (b[0] == 12 || b[0] == 14)
				&& new String(b, 8, 4, StandardCharsets.US_ASCII).equals(".FIT");
	}

	/** The bytes of the named part of a multipart/form-data body, or null (ISO-8859-1 keeps one char per byte). */
	private static byte[] multipartPart(HttpExchange ex, String name) {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			throw new Refused(400, "Not multipart");
		}
		String body = new String(readAll(ex), StandardCharsets.ISO_8859_1);
		String delimiter = "--" + type.substring(at + 9).replace("\"", "");
		for (int start = body.indexOf(delimiter), next; start >= 0; start = next) {
			int headersEnd = body.indexOf("\r\n\r\n", start);
			next = body.indexOf(delimiter, start + delimiter.length());
			if (headersEnd < 0 || next < 0) {
				return null;
			}
			if (body.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
				return body.substring(headersEnd + 4, next - 2).getBytes(StandardCharsets.ISO_8859_1);   // CRLF ends a part
			}
		}
		return null;
	}

	private JsonObject json(HttpExchange ex) {
		JsonObject o = gson.fromJson(new String(readAll(ex), StandardCharsets.UTF_8), JsonObject.class);
		return o == null ? new JsonObject() : o;
	}

	private static byte[] readAll(HttpExchange ex) {
		try {
			return ex.getRequestBody().readAllBytes();
		} catch (IOException e) {
			throw new Refused(400, "Unreadable body");
		}
	}

	private static String query(HttpExchange ex, String key) {
		String q = ex.getRequestURI().getRawQuery();
		for (String pair : q == null ? new String[0] : q.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(key)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static String lower(String s) {
		return s.trim().toLowerCase();
	}

	private String randomToken() {
		return new BigInteger(192, random).toString(16);
	}

	private static JsonObject user(Account a) {
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("firstname", a.firstname);
		o.addProperty("lastname", a.lastname);
		o.addProperty("email", a.email);
		return o;
	}

	private static void send(HttpExchange ex, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static final class Refused extends RuntimeException {
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
