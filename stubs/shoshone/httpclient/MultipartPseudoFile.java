package shoshone.httpclient;

/**
 * Stand-in for the HTTP client's empty file part, as a browser sends for a file field left blank.
 */
public class MultipartPseudoFile extends MultipartField {
	public MultipartPseudoFile(ShoshoneClient client, String field, String mime) {
		super(client, field, "", mime, new byte[0]);
	}
}
