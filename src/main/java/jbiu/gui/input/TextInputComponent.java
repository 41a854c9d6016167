/*
 * Text field input whose token value is the raw text of the field.
 */
package jbiu.gui.input;

import java.util.Map;

import javax.swing.JTextField;

import jbiu.gui.input.model.TextBoxInputComponentConfig;

public class TextInputComponent extends InputComponent {
	private static final long serialVersionUID = 1L;
	private JTextField txtInput;

	public TextInputComponent(TextBoxInputComponentConfig inputComponentConfig) {
		super(new JTextField(), inputComponentConfig);
		txtInput = (JTextField) comp;
	}
	
	/**
	 * Adds the string after the current text, not at the caret.
	 */
	public void appendText(String string) {
		txtInput.setText(txtInput.getText() + string);
		
	}

	@Override
	public void setTokenValue(String token) {
		txtInput.setText(token);
	}

	@Override
	public String getTokenValue() {
		return txtInput.getText();
	}

	/**
	 * Null, since a text input has one token, which hasMultipleTokens reports.
	 */
	@Override
	public Map<String, String> getMultipleTokens() {
		return null;
	}

	@Override
	public boolean hasMultipleTokens() {
		return false;
	}
}
