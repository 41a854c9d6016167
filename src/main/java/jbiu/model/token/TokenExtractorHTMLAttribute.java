/*
 * Reads an attribute from the element that carries name='value'. It finds that pair in the
 * pre-filtered HTML, steps back to the tag's opening '<', then reads attr='...' from there. Single
 * quotes are expected, and any missing step throws IOException.
 */
package jbiu.model.token;

import java.io.IOException;

public class TokenExtractorHTMLAttribute extends TokenExtractor {

	public TokenExtractorHTMLAttribute() {
	}

	@Override
	public String getToken(String html, String[] args) throws IOException {
		String name = args[0];
		String value = args[1];
		String attr = args[2];

		String s = preFilterHtml(html);
		int i = s.indexOf(name + "='" + value + "'");
		if (i == -1)
			throw new IOException();
		int k = s.lastIndexOf('<', i);
		if (k == -1)
			throw new IOException();
		int start = s.indexOf(attr + "='", k);
		if (start == -1)
			throw new IOException();
		// Skips the attribute name plus its two characters =' ; with attr "src" found at index 10,
		// the value starts at 10 + 3 + 2 = 15.
		start += attr.length() + 2;
		int end = s.indexOf("'", start);
		if (end == -1)
			throw new IOException();
		return s.substring(start, end);
	}

	@Override
	public String[] getArgNames() {
		return new String[] { "attrName", "value", "attr" };
	}

}
