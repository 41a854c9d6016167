package jbiu.model.util;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public class Util {

	// Shared password bytes
	public final static byte[] PW = "PASSWORD_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Derives an image MIME type from the file name's extension; a file name shorter than three
	 * characters throws StringIndexOutOfBoundsException.
	 */
	public static String getMime(final Path f) {
		String fn = f.getFileName().toString();
		final String IMAGE = "image/";
		if (fn.toLowerCase().endsWith(".jpg") || fn.toLowerCase().endsWith(".jpeg"))
			return IMAGE + "jpeg";
		// Takes the last three characters, so "scan.PNG" gives "image/png".
		return IMAGE + fn.substring(fn.length() - 3).toLowerCase();

	}
}
