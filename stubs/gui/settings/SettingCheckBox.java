package gui.settings;

import core.io.Application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import settings.Settings;

/**
 * Stand-in for the framework's check box that shows a boolean setting of the application and
 * sets it when clicked.
 */
public class SettingCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;

	public SettingCheckBox(String text, final String settingsName) {
		super(text);
		final Settings settings = Application.getApp().getSettings();
		setSelected(settings.getBoolean(settingsName));
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				settings.set(settingsName, isSelected());
			}
		});
	}
}
