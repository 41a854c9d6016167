/*
 * Declares how an input exposes its value, either as one token string or, for inputs that yield
 * several, as a name-to-value map.
 */
package jbiu.gui.input;

import java.io.IOException;
import java.util.Map;

import util.exception.CancelException;

public interface IInputComponent {
	public String getTokenValue();
	public void setTokenValue(String v);
	public Map<String, String> getMultipleTokens() throws IOException, CancelException;
}
