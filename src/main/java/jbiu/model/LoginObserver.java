/*
 * Observer for host logins: requestLogin supplies a string and char-array pair for a config, and
 * two callbacks report failure or success.
 */
package jbiu.model;

import core.util.Observer;

import java.io.IOException;

import jbiu.io.login.LoginException;

import util.Pair;
import util.exception.CancelException;

public interface LoginObserver extends Observer {
	Pair<String, char[]> requestLogin(UploaderConfig cfg) throws CancelException, IOException;
	void updateLoginFailed(UploaderConfig cfg, LoginException e);
	void updateLoginSuccessful(UploaderConfig cfg);
}
