/*
 * A display name (value1) paired with template text (value2). apply puts the link in place of
 * $LINK$, then runs each token over the result in list order, so later tokens see earlier
 * replacements.
 */
package jbiu.model.template;

import java.util.List;

import util.Pair;
import util.StringUtil;

public class LinkTemplate extends Pair<String, String> {

	public LinkTemplate(String display, String value) {
		super(display, value);
	}

	public String toString() {
		return value1;
	}

	public String apply(String link, List<LinkTemplateToken> tokens) {
		if(value2 == null)
			return link;
		String val = StringUtil.replaceAll(value2, "$LINK$", link);
		for(LinkTemplateToken token : tokens)
			val = token.apply(val);
		return val;
	}
}
