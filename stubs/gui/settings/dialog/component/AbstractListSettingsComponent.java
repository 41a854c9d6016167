package gui.settings.dialog.component;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Stand-in for the framework's list of values of a setting; subclasses read and write them.
 */
public abstract class AbstractListSettingsComponent<T> extends SingleSettingsComponent {
	protected final DefaultListModel<T> listValsModel = new DefaultListModel<T>();
	private final JScrollPane pane = new JScrollPane(new JList<T>(listValsModel));

	public AbstractListSettingsComponent(String settingsName) {
		super(settingsName);
	}

	public void addValue(T value) {
		listValsModel.addElement(value);
	}

	@Override
	public Component getComponent() {
		return pane;
	}
}
