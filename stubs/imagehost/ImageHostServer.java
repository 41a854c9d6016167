package imagehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in image host for the uploader's hosts.xml and gui.xml, and the address the simulator
 * uploads to: a small HTTP server that keeps what it receives in memory and answers from it.
 * <ul>
 * <li>/simulator_imagehost/upload.php: POST keeps the multipart part "file" and answers, as plain
 * text, the address it is served at.</li>
 * <li>/imagehost/: the upload page, with a new upload key each visit; /imagehost/upload takes the
 * file, the key and any other fields, and answers with the view, direct and short links; the view
 * page shows the fields posted.</li>
 * <li>/imagehost/login (POST user, pass): a session cookie SID when right; /imagehost/logout ends
 * the session. The pages under /imagehost/members/ and the galleries need a session.</li>
 * <li>/imagehost/galleries: the account's galleries; /imagehost/galleries/create (POST name) adds
 * one; /imagehost/tos: the terms of service.</li>
 * </ul>
 * Start: java -cp target/classes imagehost.ImageHostServer [port [user password [bytes per second]]]
 */
public class ImageHostServer {
	private static class Image {
		final String name, owner;
		final byte[] data;
		final Map<String, String> fields;

		Image(String name, byte[] data, String owner, Map<String, String> fields) {
			this.name = name;
			this.data = data;
			this.owner = owner;
			this.fields = fields;
		}
	}

	private static class Gallery {
		final String name, owner;

		Gallery(String name, String owner) {
			this.name = name;
			this.owner = owner;
		}
	}

	private static class Part {
		final String fileName;
		final byte[] content;

		Part(String fileName, byte[] content) {
			this.fileName = fileName;
			this.content = content;
		}

		String text() {
			return new String(content, StandardCharsets.UTF_8);
		}
	}

	private static final Pattern COOKIE = Pattern.compile("(?:^|;\\s*)SID=([^;]*)");

	private final HttpServer server;
	private final String user, password;
	private final long bytesPerSecond;
	private final AtomicInteger ids = new AtomicInteger();
	private final Map<String, Image> images = new ConcurrentHashMap<String, Image>();
	private final Map<String, Gallery> galleries = new ConcurrentHashMap<String, Gallery>();
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Set<String> uploadKeys = ConcurrentHashMap.newKeySet();

	/**
	 * @param user the account's user, null for none
	 * @param bytesPerSecond the rate uploads are read at, 0 for as fast as they come
	 */
	public ImageHostServer(int port, String user, String password, long bytesPerSecond) throws IOException {
		this.user = user;
		this.password = password;
		this.bytesPerSecond = bytesPerSecond;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/simulator_imagehost/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				ImageHostServer.this.handle(ex, true);
			}
		});
		server.createContext("/imagehost/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				ImageHostServer.this.handle(ex, false);
			}
		});
	}

	public static void main(String[] args) throws IOException {
		new ImageHostServer(args.length > 0 ? Integer.parseInt(args[0]) : 80, args.length > 2 ? args[1] : null,
				args.length > 2 ? args[2] : null, args.length > 3 ? Long.parseLong(args[3]) : 0).start();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex, boolean simulator) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (simulator)
				simulator(ex, path.substring("/simulator_imagehost/".length()));
			else
				imageHost(ex, path.substring("/imagehost/".length()));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", e.toString());
		} finally {
			ex.close();
		}
	}

	private void simulator(HttpExchange ex, String path) throws IOException {
		if (path.equals("upload.php") && ex.getRequestMethod().equals("POST")) {
			Part file = multipart(ex).get("file");
			if (file == null) {
				send(ex, 400, "text/plain", "no file");
				return;
			}
			String id = store(file, null, Map.of());
			send(ex, 200, "text/plain", "http://" + ex.getRequestHeaders().getFirst("Host") + "/simulator_imagehost/i/"
					+ id + "/" + enc(file.fileName));
		} else if (!serveImage(ex, path)) {
			send(ex, 404, "text/plain", "not found");
		}
	}

	private void imageHost(HttpExchange ex, String path) throws IOException {
		String sessionUser = sessionUser(ex);
		if (path.startsWith("members/") || path.startsWith("galleries")) {
			if (sessionUser == null) {
				page(ex, 403, "Please log in first.");
				return;
			}
			if (path.startsWith("members/"))
				path = path.substring("members/".length());
		}
		boolean post = ex.getRequestMethod().equals("POST");
		if (path.isEmpty()) {
			String key = UUID.randomUUID().toString();
			uploadKeys.add(key);
			page(ex, 200, (sessionUser != null ? "<p>Logged in as " + esc(sessionUser) + "</p>" : "")
					+ "<form method=\"post\" enctype=\"multipart/form-data\" action=\"upload\">"
					+ "<input type=\"hidden\" name=\"upload_key\" value=\"" + key + "\">"
					+ "<input type=\"file\" name=\"file\"><input type=\"text\" name=\"title\">"
					+ "<input type=\"submit\" value=\"Upload\"></form>");
		} else if (path.equals("upload") && post) {
			upload(ex, sessionUser);
		} else if (path.startsWith("view/") && images.containsKey(path.substring(5))) {
			view(ex, path.substring(5));
		} else if (path.equals("login") && post) {
			Map<String, String> form = form(ex);
			if (user != null && user.equals(form.get("user")) && password.equals(form.get("pass"))) {
				String sid = UUID.randomUUID().toString();
				sessions.put(sid, user);
				ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
				redirect(ex, "/imagehost/members/");
			} else {
				page(ex, 200, "Login failed: wrong user or password.");
			}
		} else if (path.equals("logout")) {
			Matcher m = COOKIE.matcher(cookies(ex));
			if (m.find())
				sessions.remove(m.group(1));
			redirect(ex, "/imagehost/");
		} else if (path.equals("galleries")) {
			StringBuilder list = new StringBuilder("<ul id=\"galleries\">");
			for (Map.Entry<String, Gallery> g : galleries.entrySet())
				if (g.getValue().owner.equals(sessionUser))
					list.append("<li class=\"gallery\"><a href=\"/imagehost/gallery/" + g.getKey() + "\">"
							+ esc(g.getValue().name) + "</a></li>");
			page(ex, 200, list + "</ul>");
		} else if (path.equals("galleries/create") && post) {
			galleries.put(Integer.toString(ids.incrementAndGet()), new Gallery(form(ex).get("name"), sessionUser));
			redirect(ex, "/imagehost/galleries");
		} else if (path.startsWith("gallery/") && galleries.containsKey(path.substring(8))) {
			String id = path.substring(8);
			StringBuilder list = new StringBuilder("<h1>" + esc(galleries.get(id).name) + "</h1><ul>");
			for (Map.Entry<String, Image> image : images.entrySet())
				if (id.equals(image.getValue().fields.get("gallery")))
					list.append("<li><a href=\"/imagehost/view/" + image.getKey() + "\">" + esc(image.getValue().name)
							+ "</a></li>");
			page(ex, 200, list + "</ul>");
		} else if (path.equals("tos")) {
			page(ex, 200, "<h1>Terms of service</h1><p>Upload only images you have the rights to.</p>");
		} else if (!serveImage(ex, path)) {
			page(ex, 404, "Not found.");
		}
	}

	private void upload(HttpExchange ex, String sessionUser) throws IOException {
		Map<String, Part> parts = multipart(ex);
		Part key = parts.remove("upload_key");
		Part file = parts.remove("file");
		if (key == null || !uploadKeys.remove(key.text())) {
			page(ex, 403, "Wrong upload key.");
			return;
		}
		if (file == null || file.fileName.isEmpty()) {
			page(ex, 400, "No file.");
			return;
		}
		Map<String, String> fields = new HashMap<String, String>();
		for (Map.Entry<String, Part> part : parts.entrySet())
			fields.put(part.getKey(), part.getValue().text());
		String gallery = fields.getOrDefault("gallery", "");
		if (!gallery.isEmpty() && (!galleries.containsKey(gallery) || !galleries.get(gallery).owner.equals(sessionUser))) {
			page(ex, 403, "No such gallery.");
			return;
		}
		String id = store(file, sessionUser, fields);
		page(ex, 200, "<p>Upload done</p><a id=\"viewlink\" href=\"/imagehost/view/" + id + "\">View page</a> "
				+ "<a id=\"directlink\" href=\"/imagehost/i/" + id + "/" + enc(file.fileName) + "\">Direct link</a> "
				+ "<a id=\"shortlink\" href=\"/imagehost/i/" + id + "\">Short link</a>");
	}

	private void view(HttpExchange ex, String id) throws IOException {
		Image image = images.get(id);
		StringBuilder sb = new StringBuilder("<h1>" + esc(image.name) + "</h1>");
		if (image.owner != null)
			sb.append("<p>Uploaded by " + esc(image.owner) + "</p>");
		sb.append("<ul id=\"fields\">");
		for (Map.Entry<String, String> field : image.fields.entrySet())
			sb.append("<li>" + esc(field.getKey()) + ": " + esc(field.getValue()) + "</li>");
		sb.append("</ul><img src=\"/imagehost/i/" + id + "/" + enc(image.name) + "\">");
		page(ex, 200, sb.toString());
	}

	/**
	 * Serves i/ID/NAME, and redirects i/ID there.
	 */
	private boolean serveImage(HttpExchange ex, String path) throws IOException {
		String[] p = path.split("/");
		if (p.length < 2 || !p[0].equals("i") || !images.containsKey(p[1]))
			return false;
		Image image = images.get(p[1]);
		if (p.length == 2) {
			redirect(ex, ex.getRequestURI().getRawPath() + "/" + enc(image.name));
		} else {
			String type = URLConnection.guessContentTypeFromName(image.name);
			ex.getResponseHeaders().add("Content-Type", type != null ? type : "application/octet-stream");
			ex.sendResponseHeaders(200, image.data.length);
			ex.getResponseBody().write(image.data);
		}
		return true;
	}

	private String store(Part file, String owner, Map<String, String> fields) {
		String id = Integer.toString(ids.incrementAndGet());
		images.put(id, new Image(file.fileName, file.content, owner, fields));
		return id;
	}

	private String cookies(HttpExchange ex) {
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		return cookies != null ? cookies : "";
	}

	private String sessionUser(HttpExchange ex) {
		Matcher m = COOKIE.matcher(cookies(ex));
		return m.find() ? sessions.get(m.group(1)) : null;
	}

	/**
	 * Reads the request body, at no more than bytesPerSecond when that is set.
	 */
	private byte[] body(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[bytesPerSecond > 0 ? (int) Math.min(65536, Math.max(1, bytesPerSecond / 10)) : 65536];
		long start = System.nanoTime();
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
			long due = bytesPerSecond > 0 ? out.size() * 1000L / bytesPerSecond - (System.nanoTime() - start) / 1000000 : 0;
			if (due > 0) {
				try {
					Thread.sleep(due);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
		}
		return out.toByteArray();
	}

	private Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(body(ex), StandardCharsets.UTF_8).split("&")) {
			String[] nv = pair.split("=", 2);
			if (nv.length == 2)
				form.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8), URLDecoder.decode(nv[1], StandardCharsets.UTF_8));
		}
		return form;
	}

	private Map<String, Part> multipart(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, Part> parts = new HashMap<String, Part>();
		if (type == null || !type.contains("boundary="))
			return parts;
		byte[] body = body(ex);
		byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0 && pos + delimiter.length + 2 <= body.length && body[pos + delimiter.length] != '-') {
			int headStart = pos + delimiter.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, delimiter, headEnd + 4);
			if (headEnd < 0 || next < 0)
				break;
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find())
				parts.put(name.group(1), new Part(fileName.find() ? fileName.group(1) : null,
						Arrays.copyOfRange(body, headEnd + 4, next - 2)));
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] find, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - find.length; i++) {
			for (int k = 0; k < find.length; k++)
				if (data[i + k] != find[k])
					continue outer;
			return i;
		}
		return -1;
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void page(HttpExchange ex, int code, String body) throws IOException {
		send(ex, code, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
	}

	private void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().add("Location", location);
		send(ex, 302, "text/plain", "");
	}

	private void send(HttpExchange ex, int code, String type, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
