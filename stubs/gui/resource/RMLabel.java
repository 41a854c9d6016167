package gui.resource;

import javax.swing.JLabel;

/**
 * Stand-in for the framework's label showing a localized string.
 */
public class RMLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public RMLabel(ResourceManager rm, String key) {
		super(rm.getLocalizedString(key));
	}
}
