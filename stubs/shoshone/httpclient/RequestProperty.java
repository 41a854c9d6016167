package shoshone.httpclient;

import util.Pair;

/**
 * Stand-in for the HTTP client's request header: a name and a value.
 */
public class RequestProperty extends Pair<String, String> {
	public RequestProperty(String name, String value) {
		super(name, value);
	}
}
