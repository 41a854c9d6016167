package gui.util.combobox;

import util.Pair;

/**
 * Stand-in for the framework's combo box entry: a value shown under a display text.
 */
public class ComboBoxValue<T> extends Pair<String, T> {
	public ComboBoxValue(String display, T value) {
		super(display, value);
	}

	@Override
	public String toString() {
		return value1;
	}
}
