/*
 * Returns the text between the first keyStart and the next keyEnd after it in the pre-filtered
 * HTML. If either key is missing, it returns null rather than throwing.
 */
package jbiu.model.token;

public class TokenExtractorKeyStartEnd extends TokenExtractor {

	public TokenExtractorKeyStartEnd() {
	}

	@Override
	public String getToken(String html, String[] args) {
		String keyStart = args[0];
		String keyEnd = args[1];

		String s = preFilterHtml(html);
		int start = s.indexOf(keyStart);
		if (start == -1)
			return null;
		// The text starts just past keyStart: with "a=" found at 4, it starts at 6.
		start += keyStart.length();
		int end = s.indexOf(keyEnd, start);
		if (end == -1)
			return null;
		return s.substring(start, end);
	}

	@Override
	public String[] getArgNames() {
		return new String[] { "start", "end" };
	}
}
