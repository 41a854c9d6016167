/*
 * Presents display/value pairs from the config in a combo box; the token is the selected entry's
 * value rather than its display text.
 */
package jbiu.gui.input;

import gui.util.combobox.ComboBoxValue;
import gui.util.combobox.VComboBox;
import gui.util.combobox.VComboBoxModel;

import java.util.Iterator;
import java.util.Map;

import jbiu.gui.input.model.ComboBoxInputComponentConfig;

public class ComboboxInputComponent extends InputComponent {
	private static final long serialVersionUID = 1L;
	
	private VComboBoxModel<String> cbModel = new VComboBoxModel<String>();
	private VComboBox cb;
	
	public ComboboxInputComponent(ComboBoxInputComponentConfig inputComponentConfig) {
		// The model field is already initialized when this body runs, since field initializers run
		// right after super().
		super(new VComboBox(), inputComponentConfig);
		Iterator<ComboBoxValue<String>> it = inputComponentConfig.getValues();
		while (it.hasNext()) {
			cbModel.addElement(it.next());
		}
		cb = (VComboBox) comp;
		cb.setModel(cbModel);
	}

	@Override
	public String getTokenValue() {
		return cbModel.getSelectedValue();
	}

	@Override
	public void setTokenValue(String v) {
		// Selects the entry whose value matches v.
		cbModel.setSelectedItemByValue(v);
	}

	/**
	 * Always null, because this input reports a single token through hasMultipleTokens.
	 */
	@Override
	public Map<String, String> getMultipleTokens() {
		return null;
	}

	@Override
	public boolean hasMultipleTokens() {
		return false;
	}

	public void addElement(String display, String value) {
		cbModel.addElement(display, value);
	}

}
