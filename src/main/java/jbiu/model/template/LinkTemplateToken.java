/*
 * A replacement pair: apply uses StringUtil.replaceAll to put value2 where value1 occurs in the
 * given text.
 */
package jbiu.model.template;

import util.Pair;
import util.StringUtil;

public class LinkTemplateToken extends Pair<String, String> {

	public LinkTemplateToken(String token, String value) {
		super(token, value);
	}

	public String apply(String value) {
		return StringUtil.replaceAll(value, value1, value2);
	}
}
