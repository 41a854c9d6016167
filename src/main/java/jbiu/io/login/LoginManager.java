package jbiu.io.login;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jbiu.model.LoginInfo;
import jbiu.model.LoginObserver;
import jbiu.model.TokenManager;
import jbiu.model.UploaderConfig;

import net.util.Proxy;

import shoshone.httpclient.Cookie;
import shoshone.httpclient.PostParameter;
import shoshone.httpclient.RequestProperty;
import shoshone.httpclient.ShoshoneClient;

import util.Pair;
import util.exception.CancelException;

/**
 * Performs the login or the logout of a writing 
 * downloader to an uploader to be able to upload the 
 * files. If there are problems with the login or 
 * the username is wrong an exception is thrown. 
 * 
 * Remark: This class is only thread safe if all the
 * methods of the interface {@link LoginObserver} 
 * are implemented thread safe.
 */
public class LoginManager {
	
	/**
	 * The observer used to get credentials if needed 
	 * or to announce successful or unsuccessful login. 
	 */
	private static LoginObserver loginObserver;
		
	/**
	 * Sets the observer to be used for the interaction
	 * with the GUI.
	 * @param loginObserver the observer to set
	 */
	public static void setLoginObserver(final LoginObserver loginObserver) {
		LoginManager.loginObserver = loginObserver;
	}
	
	/**
	 * Performs a login to the given configuration and loads the 
	 * cookies if the login is successful.
	 * @param config the login info data
	 * @param proxy the proxy to use
	 * @throws IOException if the login fails
	 * @throws CancelException if the user decides to cancel the login
	 */
	public static void performLogin(final UploaderConfig config, final Proxy proxy) throws IOException, CancelException {
		performLogin(new ShoshoneClient(null, proxy), config);
	}
	
	/**
	 * Performs a login to the given configuration and loads the 
	 * cookies if the login is successful.
	 * @param client the client to use 
	 * @param config the login info data
	 * @throws IOException if the login fails
	 * @throws CancelException if the user decides to cancel the login
	 */	
	public static void performLogin(final ShoshoneClient client, final UploaderConfig config) throws IOException, CancelException {
		final LoginInfo li = config.getLoginInfo();
		
		// Passive logins and configs already logged in skip the request entirely and return
		// quietly.
		if (li != null && !li.isPassiveLogin() && !li.isLoggedIn()) {
			final Pair<String, char[]> credentials = loginObserver.requestLogin(config);
			// The tokens must be set before the login parameters are resolved below, which may
			// refer to them.
			config.setHostToken("$HOST#USER", credentials.getValue1());
			config.setHostToken("$HOST#PASS", new String(credentials.getValue2()));
			
			final Iterator<RequestProperty> it = li.getRequestProperties();
			if (it != null) { 
				while (it.hasNext()) {
					client.addRequestProperty(it.next());
				}
			}
			final List<PostParameter> loginParams = new LinkedList<PostParameter>();
			for (final Pair<String, String> p : li.getLoginParams()) {
				loginParams.add(new PostParameter(p.getValue1(), TokenManager.resolve(p.getValue2(), null, config, null)));
			}
			client.setUrl(TokenManager.resolveUrl(li.getURL(), config.getTokens()));
			client.applyPostRequest(loginParams);

			final Set<Cookie> cookies = client.getCookies();	
			// a negative expected code means that any response code is accepted
			if (li.getExpectedCode() <= -1 || client.getResponseCode() == li.getExpectedCode()) {
				if (li.getLoginResponse() == null || li.getLoginResponse().equals(client.getResponse())) {
					if (li.getExpectedCookieName() != null) {
						/* If the expected Cookie was found then the 
						 * login form has been redirected to the login response 
						 * and the login form isn't displayed anymore. 
						 */
						for (final Cookie c : cookies) {
							if (c.getName().equals(li.getExpectedCookieName())) {
								li.login(cookies);
								break;
							}
						}
					} else {
						/* Successful login to every expected criterion, the user is now logged in. */
						li.login(cookies);
					}
					if (li.isLoggedIn()) {
						config.setCookies(cookies);
						loginObserver.updateLoginSuccessful(config);
						return;
					}
				}
			}
			// The observer is told of the failure before the exception leaves, so the GUI learns
			// of it even if the caller swallows it.
			final LoginException e = new LoginException();
			loginObserver.updateLoginFailed(config, e);
			throw e;
		}
	}
	
	/**
	 * Performs a logout. If the logout can't be performed (for 
	 * example if it throws an io exception caused by changes in
	 * the html) then only an exception is thrown. But the logout
	 * is considered to be successful.
	 * @param configs the configurations to logout of
	 * @throws CancelException if the user decides to cancel the operation
	 */
	public static void performLogout(final List<UploaderConfig> configs) throws CancelException {
		try {
			// One client is shared for all configs, so cookies added for one logout stay on it for
			// the following ones.
			final ShoshoneClient client = new ShoshoneClient();		
			for (final UploaderConfig config : configs) {
				try {
					performLogout(config, client);
				} catch (final IOException e) {
					// A failing logout is only printed and the remaining configs are still
					// processed.
					e.printStackTrace();
				}
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Performs the logout with a given client. 
	 * @param config the config of the hoster to log out of
	 * @param client the client to use
	 * @throws IOException if the logout can't be performed 
	 * (e.g. because regular expressions don't match the 
	 * html any longer)
	 * @throws CancelException if the user decides to cancel
	 */
	private static void performLogout(final UploaderConfig config, final ShoshoneClient client) throws IOException, CancelException {
		final LoginInfo li = config.getLoginInfo();
		if (li != null) {
			// The logout request is sent only when cookies and a logout URL exist; the local state
			// is reset either way, also when the request throws.
			try {
				if (config.getCookies() != null && li.getLogoutUrl() != null) {
					client.setAutoReferer();
					client.setFollowRedirects(true);
					client.setUrl(li.getLogoutUrl());
					client.addCookies(config.getCookies());
					client.applyGetRequest();
				}
			} finally {
				li.logout();
				config.setCookies(null);
			}
		}
	}
	
	/**
	 * Logout for a single configuration, please mind, that this method 
	 * is not recommended for a bulk of configurations, as this leads to
	 * creation and removement of many requests and streams while logging out. 
	 * Better use {@link LoginManager#performLogout(List)} instead.
	 * @param cfg the config 
	 * @throws IOException if the logout can't be performed
	 * @throws CancelException if the user decides to cancel the operation
	 */
	public static void performLogout(final UploaderConfig cfg) throws IOException, CancelException {
		performLogout(cfg, new ShoshoneClient());
	}
}
