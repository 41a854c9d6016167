package gui.settings.dialog.group;

import gui.resource.ResourceManager;
import gui.settings.dialog.component.SingleSettingsComponent;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import settings.Settings;

/**
 * Stand-in for the framework's group setting the number of transfers run at once.
 */
public class ThreadsSettingsGroup extends SettingsComponentGroup {
	private static final long serialVersionUID = 1L;

	public ThreadsSettingsGroup(String title, String settingsName, ResourceManager rm) {
		super(title, rm);
		final JSpinner spinner = new JSpinner(new SpinnerNumberModel(1, 1, 20, 1));
		addSettingsComponent(new SingleSettingsComponent(settingsName) {
			@Override
			public Component getComponent() {
				return spinner;
			}

			@Override
			public void loadSettings(Settings s) {
				spinner.setValue(s.getInt(settingsName));
			}

			@Override
			public void saveSettings(Settings s) {
				s.set(settingsName, (Integer) spinner.getValue());
			}
		}, null);
	}

	@Override
	protected void createSettingsComponents(ResourceManager rm) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
	}
}
