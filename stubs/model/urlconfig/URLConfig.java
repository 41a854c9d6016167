package model.urlconfig;

import java.util.regex.Pattern;

/**
 * Stand-in for the framework's URL configuration: the addresses a downloader config is for.
 */
public class URLConfig {
	private final Pattern expression;

	public URLConfig(String regex) {
		expression = Pattern.compile(regex);
	}

	public boolean matchesExpression(String url) {
		return expression.matcher(url).matches();
	}
}
