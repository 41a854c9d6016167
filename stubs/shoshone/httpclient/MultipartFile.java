package shoshone.httpclient;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the HTTP client's file part of a multipart request, streamed from the file.
 */
public class MultipartFile extends MultipartField {
	private final Path file;

	public MultipartFile(ShoshoneClient client, String field, String mime, Path file) {
		super(client, field, file.getFileName().toString(), mime, null);
		this.file = file;
	}

	@Override
	void writeValue(OutputStream out) throws IOException {
		Files.copy(file, out);
	}
}
