package gui.okcancelpanel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Stand-in for the framework's Close button of a window, on a panel with a flow layout.
 */
public class ClosePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JButton close;

	public ClosePanel(final Window owner, String closeText) {
		close = new JButton(closeText);
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				owner.setVisible(false);
			}
		});
		add(close);
	}

	public JButton getCloseButton() {
		return close;
	}
}
