package net.util;

import settings.Settings;

/**
 * Stand-in for the framework's proxy settings, as the Network settings page keeps them.
 */
public class ProxySettings {
	/**
	 * @return the proxy, or null when none is enabled
	 */
	public static Proxy getProxySettings(Settings s) {
		if (!s.getBoolean("proxyEnabled"))
			return null;
		return new Proxy(s.getString("proxyHost"), s.getInt("proxyPort"));
	}
}
