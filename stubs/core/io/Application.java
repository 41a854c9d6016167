package core.io;

import gui.resource.ResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Locale;
import java.util.Properties;

import javax.swing.UIManager;

import settings.Settings;

/**
 * Stand-in for the framework's application base: the configuration folder in the user's home,
 * the settings (the file there over the defaults shipped under the settings name), the strings
 * and icons of the chosen language and the chosen look and feel.
 */
public class Application {
	public static final Charset UTF8 = StandardCharsets.UTF_8;
	public static final OpenOption[] DEFAULT_WRITE_OPTIONS = { StandardOpenOption.CREATE,
			StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE };

	private static Application app;

	public final Settings settings;
	public final ResourceManager rm;
	private final Path configurationPath;

	public Application(String subdir, String settingsName, boolean setLookAndFeel) throws IOException {
		configurationPath = Files.createDirectories(Paths.get(System.getProperty("user.home"), subdir));
		Properties defaults = new Properties();
		try (InputStream in = Application.class.getResourceAsStream("/" + settingsName)) {
			defaults.load(in);
		}
		settings = new Settings(defaults, configurationPath.resolve(settingsName));
		rm = new ResourceManager(new Locale(settings.getString("language")));
		if (setLookAndFeel) {
			try {
				UIManager.setLookAndFeel(settings.getString("lookAndFeel"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		app = this;
	}

	/**
	 * @return the application started last
	 */
	public static Application getApp() {
		return app;
	}

	public Path getConfigurationPath() {
		return configurationPath;
	}

	public Settings getSettings() {
		return settings;
	}

	public void saveSettings() throws IOException {
		settings.save();
	}

	/**
	 * @return the languages whose strings ship with the program
	 */
	public Locale[] getLocales() {
		String[] languages = settings.getStringArray("languages");
		Locale[] locales = new Locale[languages.length];
		for (int i = 0; i < languages.length; i++)
			locales[i] = new Locale(languages[i]);
		return locales;
	}
}
