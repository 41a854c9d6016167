/*
 * Passes the HTML back unchanged, so it takes no arguments and getArgNames returns null.
 */
package jbiu.model.token;

public class TokenExtractorNoChange extends TokenExtractor {

	@Override
	public String[] getArgNames() {
		return null;
	}

	@Override
	public String getToken(String html, String[] args) {
		return html;
	}

}
