package gui.settings.dialog.page;

import core.io.Application;

import gui.resource.ResourceManager;
import gui.settings.dialog.component.CheckboxSettingsComponent;
import gui.settings.dialog.component.SingleSettingsComponent;
import gui.settings.dialog.group.SettingsComponentGroup;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

import settings.Settings;

/**
 * Stand-in for the framework's Network page: the proxy the transfers use from the next start
 * (settings proxyEnabled, proxyHost, proxyPort).
 */
public class NetworkSettingsPage extends SettingsPage {
	private static final long serialVersionUID = 1L;

	public NetworkSettingsPage(String entry, Application app) {
		super(entry, app);
	}

	@Override
	protected void createComponentGroups(Settings settings, ResourceManager rm) {
		setLayoutMgr(1);
		addSettingsComponentGroup(new SettingsComponentGroup("Proxy", rm) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void createSettingsComponents(ResourceManager rm) {
				setLayout(new GridLayout(3, 2));
				add(new JLabel(rm.getLocalizedString("settingProxyEnabled")));
				addSettingsComponent(new CheckboxSettingsComponent("proxyEnabled", ""), null);
				add(new JLabel(rm.getLocalizedString("settingProxyHost")));
				addSettingsComponent(new TextSettingsComponent("proxyHost"), null);
				add(new JLabel(rm.getLocalizedString("settingProxyPort")));
				addSettingsComponent(new TextSettingsComponent("proxyPort"), null);
			}
		});
	}

	private static class TextSettingsComponent extends SingleSettingsComponent {
		private final JTextField field = new JTextField();

		TextSettingsComponent(String settingsName) {
			super(settingsName);
		}

		@Override
		public Component getComponent() {
			return field;
		}

		@Override
		public void loadSettings(Settings s) {
			field.setText(s.getString(settingsName));
		}

		@Override
		public void saveSettings(Settings s) {
			s.set(settingsName, field.getText());
		}
	}
}
