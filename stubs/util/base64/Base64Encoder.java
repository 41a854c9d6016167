package util.base64;

import java.util.Base64;

/**
 * Stand-in for the framework's Base64 encoder, handing on to the JDK.
 */
public class Base64Encoder {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
