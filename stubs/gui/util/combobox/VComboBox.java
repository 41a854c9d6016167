package gui.util.combobox;

import javax.swing.JComboBox;

/**
 * Stand-in for the framework's combo box of values with display texts.
 */
public class VComboBox<T> extends JComboBox<ComboBoxValue<T>> {
	private static final long serialVersionUID = 1L;

	public VComboBox() {
		super(new VComboBoxModel<T>());
	}
}
