package gui.okcancelpanel;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import util.exception.CancelException;

/**
 * Stand-in for the framework's OK and Cancel buttons of a dialog: either closes it; after
 * Cancel, or a close by the window's own button, getRetVal throws.
 */
public class OKCancelPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JButton ok;
	private boolean confirmed;

	public OKCancelPanel(final Window owner, String okText, String cancelText) {
		super(new FlowLayout(FlowLayout.RIGHT));
		ok = new JButton(okText);
		JButton cancel = new JButton(cancelText);
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				confirmed = true;
				owner.setVisible(false);
			}
		});
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				owner.setVisible(false);
			}
		});
		add(ok);
		add(cancel);
	}

	public JButton getOkButton() {
		return ok;
	}

	/**
	 * Tells how the dialog closed; each showing of it asks anew.
	 */
	public void getRetVal() throws CancelException {
		boolean wasConfirmed = confirmed;
		confirmed = false;
		if (!wasConfirmed)
			throw new CancelException();
	}
}
