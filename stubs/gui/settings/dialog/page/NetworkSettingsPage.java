package gui.settings.dialog.page;

import core.io.Application;

import gui.resource.ResourceManager;
import gui.settings.dialog.component.CheckboxSettingsComponent;
import gui.settings.dialog.component.SingleSettingsComponent;
import gui.settings.dialog.group.SettingsComponentGroup;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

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
				final JSpinner port = new JSpinner(new SpinnerNumberModel(1, 1, 65535, 1));
				port.setEditor(new JSpinner.NumberEditor(port, "#"));
				addSettingsComponent(new SingleSettingsComponent("proxyPort") {
					@Override
					public Component getComponent() {
						return port;
					}

					@Override
					public void loadSettings(Settings s) {
						port.setValue(s.getInt(settingsName));
					}

					@Override
					public void saveSettings(Settings s) {
						s.set(settingsName, (Integer) port.getValue());
					}
				}, null);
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
