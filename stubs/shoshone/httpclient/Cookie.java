package shoshone.httpclient;

/**
 * Stand-in for the HTTP client's cookie: a name and a value.
 */
public class Cookie {
	private final String name, value;

	public Cookie(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
