package gui.settings.dialog.component;

import java.awt.Component;

import javax.swing.JCheckBox;

import settings.Settings;

/**
 * Stand-in for the framework's check box of a boolean setting.
 */
public class CheckboxSettingsComponent extends SingleSettingsComponent {
	private final JCheckBox box;

	public CheckboxSettingsComponent(String settingsName, String text) {
		super(settingsName);
		box = new JCheckBox(text);
	}

	public boolean isSelected() {
		return box.isSelected();
	}

	@Override
	public Component getComponent() {
		return box;
	}

	@Override
	public void loadSettings(Settings s) {
		box.setSelected(s.getBoolean(settingsName));
	}

	@Override
	public void saveSettings(Settings s) {
		s.set(settingsName, box.isSelected());
	}
}
