package util;

/**
 * Stand-in for the framework's string helpers.
 */
public class StringUtil {
	/**
	 * Replaces every occurrence of find, taken literally, not as a pattern.
	 */
	public static String replaceAll(String text, String find, String replacement) {
		return text.replace(find, replacement);
	}
}
