/*
 * Tests LoginManager.performLogin against the local server's login page, with configs built by
 * hand. A single LoginObserver, set once in start, records each callback in told. host resets
 * told, sets the password that the observer hands out, and builds a config whose login parameters
 * are the host tokens $HOST#USER and $HOST#PASS.
 */
package jbiu.io.login;

import static jbiu.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jbiu.model.LoginInfo;
import jbiu.model.LoginObserver;
import jbiu.model.UploaderConfig;
import util.Pair;

class LoginManagerTest {
	/**
	 * Each observer callback adds one word here: "asked", "failed" or "logged in". host clears the
	 * list before each config is built.
	 */
	private static final List<String> told = new ArrayList<String>();
	private static String password;

	@BeforeAll
	static void start() throws Exception {
		startServer(0);
		LoginManager.setLoginObserver(new LoginObserver() {
			@Override
			public Pair<String, char[]> requestLogin(UploaderConfig cfg) {
				told.add("asked");
				// Answers with the fixed user and the password most recently passed to host.
				return new Pair<String, char[]>(USER, password.toCharArray());
			}

			@Override
			public void updateLoginFailed(UploaderConfig cfg, LoginException e) {
				told.add("failed");
			}

			@Override
			public void updateLoginSuccessful(UploaderConfig cfg) {
				told.add("logged in");
			}
		});
	}

	private static UploaderConfig host(String password) {
		LoginManagerTest.password = password;
		told.clear();
		UploaderConfig cfg = new UploaderConfig();
		cfg.setLoginRequired();
		LoginInfo li = cfg.getLoginInfo();
		li.setURL("http://localhost/imagehost/login");
		li.addParam("user", "$HOST#USER");
		li.addParam("pass", "$HOST#PASS");
		return cfg;
	}

	@Test
	void anExpectedCodeAndAnExpectedResponseMustBothMatch() throws Exception {
		UploaderConfig redirected = host(PASSWORD);
		// The test expects a correct login to answer 302, so expecting 302 succeeds and expecting
		// 200 fails.
		redirected.getLoginInfo().setLoginExpectCode(302);
		LoginManager.performLogin(redirected, null);
		assertTrue(redirected.getLoginInfo().isLoggedIn());

		UploaderConfig otherCode = host(PASSWORD);
		otherCode.getLoginInfo().setLoginExpectCode(200);
		assertThrows(LoginException.class, () -> LoginManager.performLogin(otherCode, null));

		UploaderConfig otherResponse = host(PASSWORD);
		// The login fails because the expected text "Welcome" does not match, even though the
		// password is right.
		otherResponse.getLoginInfo().setLoginResponse("Welcome");
		assertThrows(LoginException.class, () -> LoginManager.performLogin(otherResponse, null));
	}

	@Test
	void aPassiveLoginAsksForNothing() throws Exception {
		UploaderConfig passive = host(PASSWORD);
		passive.getLoginInfo().setPassiveLogin();
		LoginManager.performLogin(passive, null);
		// A passive login calls none of the observer's three callbacks, not even the one for
		// success.
		assertEquals(List.of(), told);
	}
}
