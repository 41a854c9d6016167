package gui.resource;

import javax.swing.JButton;

/**
 * Stand-in for the framework's button labelled with a localized string.
 */
public class RMButton extends JButton {
	private static final long serialVersionUID = 1L;

	public RMButton(ResourceManager rm, String key) {
		super(rm.getLocalizedString(key));
	}
}
