/*
 * Callbacks that GUI parts receive about a host's login, logout or failed login.
 */
package jbiu.gui;

import jbiu.model.UploaderConfig;

public interface GUILoginObserver
{
	public void login(UploaderConfig cfg);
	
	public void logout(UploaderConfig cfg);
	
	public void loginFailed(UploaderConfig cfg);
}
