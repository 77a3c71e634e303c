/*
 * Stand-in for the firmware server: a small HTTP server on 127.0.0.1 that holds firmware files and
 * answers the two version lists the Firmware screen reads (globe.firmware.hmi.url and
 * globe.firmware.controller.url), each built from the files it holds of that device type (EBike_5 for
 * the HMI, s0 for the controller) as {"SoftwareList":[{"DeviceType","partNumber","Version",
 * "FirmwareUrl"}]}, and serves each file at its address, whole or from a byte range (206 with
 * Content-Range, 416 for a range past the end). A file taken away leaves the list and its address
 * answers 404.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirmwareServer {

	public static final String HMI = "EBike_5";
	public static final String CONTROLLER = "s0";

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	private static final class Held { String deviceType, version, name; byte[] bytes; }

	private final List<Held> files = new ArrayList<>();
	private final List<String> requests = new ArrayList<>();
	private final HttpServer http;

	public FirmwareServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
	}

	public FirmwareServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public String getHmiListUrl() {
		return base() + "ebikeLatestVersion";
	}

	public String getControllerListUrl() {
		return base() + "sbcControlVersion";
	}

	/** Points the app's firmware list settings at this server (read by Constant at its first use). */
	public FirmwareServer setAppProperties() {
		System.setProperty("globe.firmware.hmi.url", getHmiListUrl());
		System.setProperty("globe.firmware.controller.url", getControllerListUrl());
		return this;
	}

	/** Holds a file for the device type (HMI or CONTROLLER) as that version; it is listed from now on. */
	public synchronized void put(String deviceType, String version, String name, byte[] bytes) {
		remove(name);
		Held held = new Held();
		held.deviceType = deviceType;
		held.version = version;
		held.name = name;
		held.bytes = bytes;
		files.add(held);
	}

	public synchronized void remove(String name) {
		files.removeIf(f -> f.name.equals(name));
	}

	/** The requests answered so far: the path, and for a file its Range header if any. */
	public synchronized List<String> getRequests() {
		return new ArrayList<>(requests);
	}

	private String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String range = ex.getRequestHeaders().getFirst("Range");
		String list = null;
		byte[] file = null;
		synchronized (this) {
			if (path.equals("/ebikeLatestVersion")) {
				list = list(HMI);
			} else if (path.equals("/sbcControlVersion")) {
				list = list(CONTROLLER);
			}
			for (Held f : files) {
				if (path.equals(address(f))) {
					file = f.bytes;
				}
			}
		}
		try {
			if (list != null) {
				send(ex, 200, list.getBytes(StandardCharsets.UTF_8), "application/json");
			} else if (file != null) {
				serve(ex, file, range);
			} else {
				send(ex, 404, ("No such file: " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
			}
		} finally {
			synchronized (this) {
				requests.add(range == null ? path : path + " " + range);
			}
		}
	}

	private String list(String deviceType) {
		JsonArray list = new JsonArray();
		for (Held f : files) {
			if (f.deviceType.equals(deviceType)) {
				JsonObject o = new JsonObject();
				o.addProperty("DeviceType", f.deviceType);
				o.addProperty("partNumber", "");
				o.addProperty("Version", f.version);
				o.addProperty("FirmwareUrl", base() + address(f).substring(1));
				list.add(o);
			}
		}
		JsonObject root = new JsonObject();
		root.add("SoftwareList", list);
		return root.toString();
	}

	private static String address(Held f) {
		return "/files/" + f.deviceType + "/" + f.name;
	}

	private void serve(HttpExchange ex, byte[] bytes, String range) throws IOException {
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null) {
			send(ex, 200, bytes, "application/octet-stream");
			return;
		}
		int total = bytes.length;
		Matcher m = RANGE.matcher(range.trim());
		int from = -1;
		int to = total - 1;
		if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, total - Integer.parseInt(m.group(2)));
			} else {
				from = Integer.parseInt(m.group(1));
				if (!m.group(2).isEmpty()) {
					to = Math.min(to, Integer.parseInt(m.group(2)));
				}
			}
		}
		if (from < 0 || from >= total || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
			send(ex, 416, new byte[0], "application/octet-stream");
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
		byte[] part = new byte[to - from + 1];
		System.arraycopy(bytes, from, part, 0, part.length);
		send(ex, 206, part, "application/octet-stream");
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
