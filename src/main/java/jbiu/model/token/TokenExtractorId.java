/*
 * Finds the element with id='value', steps back to its opening '<', and returns the single-quoted
 * value of attr that follows. The args are value then attr, and a missing step throws IOException.
 */
package jbiu.model.token;

import java.io.IOException;

public class TokenExtractorId extends TokenExtractor {

	public TokenExtractorId() {
	}

	@Override
	public String getToken(String html, String[] args) throws IOException {
		String value = args[0];
		String attr = args[1];

		String s = preFilterHtml(html);
		int i = s.indexOf("id='" + value + "'");
		if (i == -1)
			throw new IOException();
		int k = s.lastIndexOf('<', i);
		if (k == -1)
			throw new IOException();
		int start = s.indexOf(attr + "='", k);
		if (start == -1)
			throw new IOException();
		// For attr "href" found at 20, the value starts at 20 + 4 + 2 = 26, just past the opening
		// quote.
		start += attr.length() + 2;
		int end = s.indexOf("'", start);
		if (end == -1)
			throw new IOException();
		return s.substring(start, end);
	}

	@Override
	public String[] getArgNames() {
		return new String[] { "value", "attr" };
	}
}
