package gui.settings.dialog.group;

import gui.resource.ResourceManager;
import gui.settings.dialog.component.SingleSettingsComponent;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Locale;

import javax.swing.JComboBox;

import settings.Settings;

/**
 * Stand-in for the framework's group choosing the language of the strings (setting language),
 * in effect from the next start.
 */
public class LanguageSettingsGroup extends SettingsComponentGroup {
	private static final long serialVersionUID = 1L;

	public LanguageSettingsGroup(Locale[] locales, ResourceManager rm) {
		super(rm.getLocalizedString("settingLanguage"), rm);
		final JComboBox<Locale> languages = new JComboBox<Locale>(locales);
		addSettingsComponent(new SingleSettingsComponent("language") {
			@Override
			public Component getComponent() {
				return languages;
			}

			@Override
			public void loadSettings(Settings s) {
				languages.setSelectedItem(new Locale(s.getString(settingsName)));
			}

			@Override
			public void saveSettings(Settings s) {
				s.set(settingsName, ((Locale) languages.getSelectedItem()).getLanguage());
			}
		}, null);
	}

	@Override
	protected void createSettingsComponents(ResourceManager rm) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
	}
}
