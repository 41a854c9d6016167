package gui.settings.dialog.page;

import core.io.Application;

import gui.resource.ResourceManager;
import gui.settings.dialog.group.SettingsComponentGroup;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import settings.Settings;

/**
 * Stand-in for the framework's page of the settings dialog: its constructor has the subclass
 * create the groups, then loads them from the settings; save writes them back.
 */
public abstract class SettingsPage extends JPanel {
	private static final long serialVersionUID = 1L;
	protected final Settings settings;
	private final String entry;
	private final List<SettingsComponentGroup> groups = new ArrayList<SettingsComponentGroup>();

	public SettingsPage(String entry, Application app) {
		this.entry = entry;
		settings = app.getSettings();
		createComponentGroups(settings, app.rm);
		for (SettingsComponentGroup g : groups)
			g.loadSettings(settings);
	}

	protected abstract void createComponentGroups(Settings settings, ResourceManager rm);

	/**
	 * Lays the groups out side by side in that many columns.
	 */
	protected void setLayoutMgr(int columns) {
		setLayout(new GridLayout(1, columns));
	}

	protected void addSettingsComponentGroup(SettingsComponentGroup group) {
		addSettingsComponentGroup(group, null);
	}

	protected void addSettingsComponentGroup(SettingsComponentGroup group, Object constraint) {
		groups.add(group);
		add(group, constraint);
	}

	public void save() {
		for (SettingsComponentGroup g : groups)
			g.saveSettings(settings);
	}

	@Override
	public String toString() {
		return entry;
	}
}
