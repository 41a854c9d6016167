package gui.settings.dialog;

import core.io.Application;

import gui.okcancelpanel.OKCancelPanel;
import gui.settings.dialog.page.SettingsPage;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Window;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import util.exception.CancelException;

/**
 * Stand-in for the framework's settings dialog: its pages listed on the left, the chosen one on
 * the right. OK saves every page into the settings; Cancel throws a CancelException.
 */
public abstract class AbstractListSettingsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final DefaultListModel<SettingsPage> pages = new DefaultListModel<SettingsPage>();
	private final JList<SettingsPage> list = new JList<SettingsPage>(pages);
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel cards = new JPanel(cardLayout);
	private final OKCancelPanel okCancelPanel;

	public AbstractListSettingsDialog(Window owner, String title) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		okCancelPanel = new OKCancelPanel(this, Application.getApp().rm.getLocalizedString("ok"),
				Application.getApp().rm.getLocalizedString("cancel"));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				cardLayout.show(cards, Integer.toString(list.getSelectedIndex()));
			}
		});
		add(new JScrollPane(list), BorderLayout.WEST);
		add(cards, BorderLayout.CENTER);
		add(okCancelPanel, BorderLayout.SOUTH);
	}

	public void addPage(SettingsPage page) {
		cards.add(page, Integer.toString(pages.size()));
		pages.addElement(page);
	}

	/**
	 * Shows the dialog at the page of that index, until it is closed.
	 */
	public void showDialog(int index) throws IOException, CancelException {
		list.setSelectedIndex(index);
		setVisible(true);
		okCancelPanel.getRetVal();
		for (int i = 0; i < pages.size(); i++)
			pages.get(i).save();
	}
}
