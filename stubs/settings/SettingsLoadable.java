package settings;

/**
 * Stand-in for the framework's interface of everything that keeps its state in the settings.
 */
public interface SettingsLoadable {
	void loadSettings(Settings settings);

	void saveSettings(Settings settings);
}
