package shoshone.httpclient;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HTTP client's text part of a multipart request; the base of the file parts.
 */
public class MultipartField {
	private final byte[] head;
	private final byte[] value;

	public MultipartField(ShoshoneClient client, String field, String value) {
		this(client, field, null, null, value.getBytes(StandardCharsets.UTF_8));
	}

	MultipartField(ShoshoneClient client, String field, String fileName, String mime, byte[] value) {
		String head = "--" + client.getBoundary() + "\r\nContent-Disposition: form-data; name=\"" + field + "\"";
		if (fileName != null)
			head += "; filename=\"" + fileName + "\"\r\nContent-Type: " + mime;
		this.head = (head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
		this.value = value;
	}

	void write(OutputStream out) throws IOException {
		out.write(head);
		writeValue(out);
		out.write('\r');
		out.write('\n');
	}

	void writeValue(OutputStream out) throws IOException {
		out.write(value);
	}
}
