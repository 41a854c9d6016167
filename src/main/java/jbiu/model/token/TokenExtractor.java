package jbiu.model.token;

import java.io.IOException;

import net.util.LinkExtractor;

public abstract class TokenExtractor {

	/**
	 * Returns the name of the arguments that this {@code TokenExtractor} uses
	 * 
	 * @return the names of the arguments
	 */
	public abstract String[] getArgNames();

	/**
	 * Extracts a token based upon the arguments provided by {@link #getArgNames()}
	 * 
	 * @param html
	 *            the html code
	 * @param args
	 *            the arguments provided by the user
	 * @return a token or {@code null}
	 * @throws IOException
	 *             if an exception happens during extraction
	 */
	public abstract String getToken(String html, String[] args) throws IOException;

	/**
	 * The static method that is used to create new token extractors of specific type. A token
	 * extractor is uniquely identified by a name which is one of {@literal keyStartEnd, id, attr, noChange}
	 * 
	 * @param type
	 *            the name of the extractor that should be created
	 * @return a {@link TokenExtractor} of the specified type or {@code null}
	 */
	public static TokenExtractor getTokenExtractor(String type) {
		if (type.equals("keyStartEnd")) {
			return new TokenExtractorKeyStartEnd();
		} else if (type.equals("id")) {
			return new TokenExtractorId();
		} else if (type.equals("attr")) {
			return new TokenExtractorHTMLAttribute();
		} else if (type.equals("noChange")) {
			return new TokenExtractorNoChange();
		} else {
			return null;
		}
	}

	/**
	 * The attribute extractors search the output of this filter for single-quoted attributes only.
	 */
	public static String preFilterHtml(String html) {
		return LinkExtractor.preFilterHtml(html);
	}
}
