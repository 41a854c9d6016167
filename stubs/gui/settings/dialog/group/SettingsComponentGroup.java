package gui.settings.dialog.group;

import gui.resource.ResourceManager;
import gui.settings.dialog.component.SingleSettingsComponent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import settings.Settings;
import settings.SettingsLoadable;

/**
 * Stand-in for the framework's titled group of settings components on a settings page; its
 * constructor has the subclass create the components.
 */
public abstract class SettingsComponentGroup extends JPanel implements SettingsLoadable {
	private static final long serialVersionUID = 1L;
	private final List<SingleSettingsComponent> components = new ArrayList<SingleSettingsComponent>();

	public SettingsComponentGroup(String title, ResourceManager rm) {
		setBorder(BorderFactory.createTitledBorder(title));
		createSettingsComponents(rm);
	}

	protected abstract void createSettingsComponents(ResourceManager rm);

	protected void addSettingsComponent(SingleSettingsComponent c, Object constraint) {
		components.add(c);
		add(c.getComponent(), constraint);
	}

	@Override
	public void loadSettings(Settings s) {
		for (SingleSettingsComponent c : components)
			c.loadSettings(s);
	}

	@Override
	public void saveSettings(Settings s) {
		for (SingleSettingsComponent c : components)
			c.saveSettings(s);
	}
}
