package jbiu.io.login;

import java.io.IOException;

/**
 * Exception thrown if login fails. 
 */
public class LoginException extends IOException {

	/**
	 * Fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 3155654524512949937L;

}
