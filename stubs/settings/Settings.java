package settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stand-in for the framework's settings: a properties file over shipped defaults; saving writes
 * only the values that were set. A string array is kept one element a line.
 */
public class Settings {
	private final Properties values;
	private final Path file;

	public Settings(Properties defaults, Path file) throws IOException {
		this.values = new Properties(defaults);
		this.file = file;
		if (Files.exists(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				values.load(in);
			}
		}
	}

	public String getString(String key) {
		return values.getProperty(key);
	}

	public int getInt(String key) {
		return Integer.parseInt(values.getProperty(key));
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(values.getProperty(key));
	}

	public String[] getStringArray(String key) {
		String value = values.getProperty(key, "");
		return value.isEmpty() ? new String[0] : value.split("\n", -1);
	}

	/**
	 * @return the path, or null when none is set
	 */
	public Path getPath(String key) {
		String value = values.getProperty(key, "");
		return value.isEmpty() ? null : Paths.get(value);
	}

	public void set(String key, String value) {
		values.setProperty(key, value);
	}

	public void set(String key, int value) {
		set(key, Integer.toString(value));
	}

	public void set(String key, boolean value) {
		set(key, Boolean.toString(value));
	}

	public void set(String key, String[] value) {
		set(key, String.join("\n", value));
	}

	public void set(String key, Path value) {
		set(key, value.toString());
	}

	public void save() throws IOException {
		try (OutputStream out = Files.newOutputStream(file)) {
			values.store(out, null);
		}
	}
}
