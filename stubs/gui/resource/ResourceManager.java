package gui.resource;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stand-in for the framework's resource manager: the shipped strings of a language
 * (lang/strings*.properties) and the shipped icons (icons/<name>.png).
 */
public class ResourceManager {
	private final ResourceBundle strings;

	public ResourceManager(Locale locale) {
		strings = ResourceBundle.getBundle("lang.strings", locale);
	}

	public String getLocalizedString(String key) {
		return strings.getString(key);
	}

	public Icon getIcon(String name) {
		return new ImageIcon(ResourceManager.class.getResource("/icons/" + name + ".png"));
	}
}
