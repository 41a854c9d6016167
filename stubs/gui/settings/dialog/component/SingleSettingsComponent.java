package gui.settings.dialog.component;

import java.awt.Component;

import settings.SettingsLoadable;

/**
 * Stand-in for the framework's settings component: a Swing component that shows and edits the
 * setting of its name.
 */
public abstract class SingleSettingsComponent implements SettingsLoadable {
	protected String settingsName;

	public SingleSettingsComponent(String settingsName) {
		this.settingsName = settingsName;
	}

	public abstract Component getComponent();
}
