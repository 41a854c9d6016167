package shoshone.httpclient;

/**
 * Stand-in for the HTTP client's form parameter of a POST request.
 */
public class PostParameter implements Cloneable {
	private String name, value;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public PostParameter clone() {
		return new PostParameter(name, value);
	}
}
