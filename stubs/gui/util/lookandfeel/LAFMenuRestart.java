package gui.util.lookandfeel;

import core.io.Application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

/**
 * Stand-in for the framework's menu of the installed looks and feels: the choice is kept in the
 * setting of that name and applies at the next start, which the message tells.
 */
public class LAFMenuRestart extends JMenu {
	private static final long serialVersionUID = 1L;

	public LAFMenuRestart(final Application app, final String settingsName, final String restartMessage) {
		super(app.rm.getLocalizedString("menuLookAndFeel"));
		ButtonGroup group = new ButtonGroup();
		for (final UIManager.LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels()) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(laf.getName(),
					laf.getClassName().equals(app.getSettings().getString(settingsName)));
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					app.getSettings().set(settingsName, laf.getClassName());
					JOptionPane.showMessageDialog(null, restartMessage);
				}
			});
			group.add(item);
			add(item);
		}
	}
}
