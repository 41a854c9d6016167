package gui.transfer;

import gui.resource.ResourceManager;
import gui.util.GuiUtil;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the framework's totals of a transfer manager: bytes, files done and speed.
 */
public class InfoPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final ResourceManager rm;
	private final JLabel total = new JLabel(), speed = new JLabel();

	public InfoPanel(ResourceManager rm) {
		super(new FlowLayout(FlowLayout.LEFT, 20, 2));
		this.rm = rm;
		add(total);
		add(speed);
		update(0, 0, 0);
		updateSpeed(0);
	}

	public void update(long bytes, int filesDone, int files) {
		total.setText(rm.getLocalizedString("infoTransferred") + " " + GuiUtil.formatBytes(bytes) + ", "
				+ rm.getLocalizedString("infoFiles") + " " + filesDone + "/" + files);
	}

	public void updateSpeed(long bytesPerSecond) {
		speed.setText(rm.getLocalizedString("infoSpeed") + " " + GuiUtil.formatSpeed(bytesPerSecond));
	}
}
