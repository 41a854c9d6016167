package shoshone.httpclient;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import util.exception.CancelException;

/**
 * Stand-in for the outside HTTP client, handing on to HttpURLConnection: GET, form POST and
 * multipart requests on one address, cookies kept across requests, redirects and referer
 * followed on demand, the bytes sent counted for progress, and a cancel from another thread.
 */
public class ShoshoneClient {
	private interface Body {
		void write(OutputStream out) throws IOException;
	}

	private String url, referer, response, boundary;
	private java.net.Proxy proxy = java.net.Proxy.NO_PROXY;
	private boolean followRedirects, autoReferer;
	private int maxRedirects = 20, responseCode;
	private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();
	private final List<RequestProperty> properties = new ArrayList<RequestProperty>();
	private final List<MultipartField> parts = new ArrayList<MultipartField>();
	private final AtomicLong transferred = new AtomicLong();
	private volatile HttpURLConnection connection;
	private volatile boolean cancelled;

	public ShoshoneClient() throws IOException {
		this(null);
	}

	public ShoshoneClient(String url) {
		this.url = url;
	}

	public ShoshoneClient(String url, net.util.Proxy proxy) {
		this(url);
		setProxy(proxy);
	}

	public ShoshoneClient(String url, boolean followRedirects) {
		this(url);
		this.followRedirects = followRedirects;
	}

	public void setProxy(net.util.Proxy proxy) {
		this.proxy = proxy != null ? proxy : java.net.Proxy.NO_PROXY;
	}

	public void setFollowRedirects(boolean followRedirects) {
		this.followRedirects = followRedirects;
	}

	/**
	 * Each request after this one sends the address of the one before as its referer.
	 */
	public void setAutoReferer() {
		autoReferer = true;
	}

	public void setMaxRedirects(int maxRedirects) {
		this.maxRedirects = maxRedirects;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the address of the last response, after redirects
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Starts a new multipart form: the parts added before are dropped.
	 */
	public void createBoundary() {
		boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		parts.clear();
	}

	String getBoundary() {
		return boundary;
	}

	public void addMultipartFormData(MultipartField part) {
		parts.add(part);
	}

	public void addRequestProperty(RequestProperty property) {
		properties.add(property);
	}

	public void addRequestProperty(String name, String value) {
		addRequestProperty(new RequestProperty(name, value));
	}

	public void addCookies(Set<Cookie> cookies) {
		if (cookies != null)
			for (Cookie c : cookies)
				this.cookies.put(c.getName(), c);
	}

	public Set<Cookie> getCookies() {
		return new LinkedHashSet<Cookie>(cookies.values());
	}

	public String getResponse() {
		return response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * @return the bytes the running request has sent so far
	 */
	public long getTransferedBytes() {
		return transferred.get();
	}

	public void applyGetRequest() throws IOException, CancelException {
		request("GET", null, null);
	}

	public void applyPostRequest(List<PostParameter> params) throws IOException, CancelException {
		StringBuilder sb = new StringBuilder();
		for (PostParameter p : params) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(p.getName(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
		}
		final byte[] form = sb.toString().getBytes(StandardCharsets.UTF_8);
		request("POST", "application/x-www-form-urlencoded", new Body() {
			@Override
			public void write(OutputStream out) throws IOException {
				out.write(form);
			}
		});
	}

	public void applyMultipartRequest() throws IOException, CancelException {
		final List<MultipartField> sent = new ArrayList<MultipartField>(parts);
		final String end = "--" + boundary + "--\r\n";
		parts.clear();
		request("POST", "multipart/form-data; boundary=" + boundary, new Body() {
			@Override
			public void write(OutputStream out) throws IOException {
				for (MultipartField part : sent)
					part.write(out);
				out.write(end.getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/**
	 * Stops the running request; it ends with a CancelException.
	 */
	public void cancel() {
		cancelled = true;
		closeConnection();
	}

	public void closeConnection() {
		HttpURLConnection c = connection;
		if (c != null)
			c.disconnect();
	}

	private void request(String method, String contentType, Body body) throws IOException, CancelException {
		transferred.set(0);
		String target = url;
		try {
			for (int redirects = 0;; redirects++) {
				checkCancelled();
				HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection(proxy);
				connection = c;
				c.setInstanceFollowRedirects(false);
				c.setRequestMethod(method);
				for (RequestProperty p : properties)
					c.setRequestProperty(p.getValue1(), p.getValue2());
				if (autoReferer && referer != null)
					c.setRequestProperty("Referer", referer);
				if (!cookies.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					for (Cookie k : cookies.values())
						sb.append(sb.length() > 0 ? "; " : "").append(k.getName()).append('=').append(k.getValue());
					c.setRequestProperty("Cookie", sb.toString());
				}
				if (body != null) {
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", contentType);
					c.setChunkedStreamingMode(8192);
					try (OutputStream counting = new FilterOutputStream(c.getOutputStream()) {
						@Override
						public void write(byte[] b, int off, int len) throws IOException {
							out.write(b, off, len);
							transferred.addAndGet(len);
						}
					}) {
						body.write(counting);
					}
				}
				responseCode = c.getResponseCode();
				for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet())
					if ("Set-Cookie".equalsIgnoreCase(h.getKey()))
						for (String header : h.getValue())
							for (HttpCookie k : HttpCookie.parse(header))
								cookies.put(k.getName(), new Cookie(k.getName(), k.getValue()));
				InputStream in = responseCode >= 400 ? c.getErrorStream() : c.getInputStream();
				response = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
				referer = target;
				String location = c.getHeaderField("Location");
				if (!followRedirects || location == null || responseCode / 100 != 3 || redirects >= maxRedirects)
					break;
				target = new URL(new URL(target), location).toString();
				method = "GET";
				body = null;
			}
			url = target;
		} catch (IOException | RuntimeException e) {
			// a connection closed by cancel may fail either way
			checkCancelled();
			throw e;
		}
	}

	/**
	 * A cancel is taken once: by the request it stopped, or by the next one.
	 */
	private void checkCancelled() throws CancelException {
		if (cancelled) {
			cancelled = false;
			throw new CancelException();
		}
	}
}
