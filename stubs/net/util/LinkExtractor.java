package net.util;

import java.io.IOException;
import java.net.URL;

/**
 * Stand-in for the framework's link extractors. The one type here, keyStartEnd, takes the text
 * between a start and an end key of the page and resolves it against the page's address.
 */
public class LinkExtractor {
	/**
	 * @return the extractor of that type, or null for an unknown type
	 */
	public static LinkExtractor getLinkExtractor(String type) {
		return type.equals("keyStartEnd") ? new LinkExtractor() : null;
	}

	public String[] getArgNames() {
		return new String[] { "start", "end" };
	}

	/**
	 * @return the link, or null when the keys are not found
	 */
	public String getLink(String url, String html, String[] args) throws IOException {
		String s = preFilterHtml(html);
		int start = s.indexOf(args[0]);
		if (start == -1)
			return null;
		start += args[0].length();
		int end = s.indexOf(args[1], start);
		if (end == -1)
			return null;
		return new URL(new URL(url), s.substring(start, end)).toString();
	}

	/**
	 * Turns the page's double quotes into single ones, so extractors look for one form only.
	 */
	public static String preFilterHtml(String html) {
		return html.replace('"', '\'');
	}
}
