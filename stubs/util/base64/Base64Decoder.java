package util.base64;

import java.util.Base64;

/**
 * Stand-in for the framework's Base64 decoder, handing on to the JDK.
 */
public class Base64Decoder {
	public static byte[] decode(String data) {
		return Base64.getDecoder().decode(data);
	}
}
