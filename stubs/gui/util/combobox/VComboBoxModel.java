package gui.util.combobox;

import javax.swing.DefaultComboBoxModel;

/**
 * Stand-in for the framework's combo box model of values with display texts.
 */
public class VComboBoxModel<T> extends DefaultComboBoxModel<ComboBoxValue<T>> {
	private static final long serialVersionUID = 1L;

	public void addElement(String display, T value) {
		addElement(new ComboBoxValue<T>(display, value));
	}

	/**
	 * @return the value of the selected entry, or null when none is selected
	 */
	@SuppressWarnings("unchecked")
	public T getSelectedValue() {
		ComboBoxValue<T> selected = (ComboBoxValue<T>) getSelectedItem();
		return selected != null ? selected.getValue2() : null;
	}

	/**
	 * Selects the first entry with that value; none when no entry has it.
	 */
	public void setSelectedItemByValue(T value) {
		for (int i = 0; i < getSize(); i++) {
			if (getElementAt(i).getValue2().equals(value)) {
				setSelectedItem(getElementAt(i));
				return;
			}
		}
	}
}
