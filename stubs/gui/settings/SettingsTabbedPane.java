package gui.settings;

import javax.swing.JTabbedPane;

import settings.Settings;
import settings.SettingsLoadable;

/**
 * Stand-in for the framework's tabbed pane that keeps its chosen tab in the settings, under its
 * name followed by "Tab".
 */
public class SettingsTabbedPane extends JTabbedPane implements SettingsLoadable {
	private static final long serialVersionUID = 1L;
	private final String settingsName;

	public SettingsTabbedPane(String name) {
		settingsName = name + "Tab";
	}

	@Override
	public void loadSettings(Settings settings) {
		setSelectedIndex(settings.getInt(settingsName));
	}

	@Override
	public void saveSettings(Settings settings) {
		settings.set(settingsName, getSelectedIndex());
	}
}
