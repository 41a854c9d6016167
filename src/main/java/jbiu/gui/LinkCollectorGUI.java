/*
 * Single window for viewing the upload links collected per host. A combo box lists the simulator
 * first and then the loaded host configs, and choosing an entry shows that host's link collector
 * in a LinkCollectorPanel. A checkbox bound to the clearLinksOnClose setting decides whether the
 * close button also clears the shown links.
 */
package jbiu.gui;

import gui.okcancelpanel.ClosePanel;
import gui.settings.SettingCheckBox;
import gui.util.GuiUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jbiu.init.JBIU;
import jbiu.model.UploaderConfig;

public class LinkCollectorGUI extends JFrame
{
	private JComboBox<GUIUploaderConfig> cbHosters;
	private DefaultComboBoxModel<GUIUploaderConfig> cbModel;
	private LinkCollectorPanel linkPanel;
	private static LinkCollectorGUI instance;
	private static final long serialVersionUID = 1L;

	public static LinkCollectorGUI getInstance()
	{
		// Built on the first call. The combo box copies the config entries once, so a later reload
		// of the list does not appear here.
		if (instance == null)
			instance = new LinkCollectorGUI(GUIConfigLoader2.getConfigs());
		return instance;
	}

	private LinkCollectorGUI(Collection<GUIUploaderConfig> cfgs)
	{
		super("Image links");
		this.cbModel = new DefaultComboBoxModel<GUIUploaderConfig>();
		cbHosters = new JComboBox<GUIUploaderConfig>(cbModel);
		final Container cp = this.getContentPane();
		cp.setLayout(new BorderLayout());

		// The simulator always sits at index 0, ahead of the sorted hosts.
		cbModel.addElement(GUIConfigLoader2.getSimulator());
		for (GUIUploaderConfig cfg : cfgs)
			cbModel.addElement(cfg);
		cbHosters.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Only SELECTED events refresh the view, so the deselection of the previous entry
				// causes no second redisplay.
				if (e.getStateChange() == ItemEvent.SELECTED)
					displayLinks((GUIUploaderConfig) GuiUtil.getSelectedValue(cbHosters));
			}
		});

		JPanel cbHostersPanel = new JPanel();
		cbHostersPanel.add(cbHosters);
		linkPanel = new LinkCollectorPanel();
		final ClosePanel closePanel = new ClosePanel(this, JBIU.rm().getLocalizedString("close"));
		cp.add(cbHostersPanel, BorderLayout.NORTH);
		cp.add(linkPanel, BorderLayout.CENTER);
		cp.add(closePanel, BorderLayout.SOUTH);
		((FlowLayout) closePanel.getLayout()).setHgap(20);
		final SettingCheckBox chkClear = new SettingCheckBox(JBIU.rm().getLocalizedString("clearOnClose"),
				"clearLinksOnClose");
		closePanel.add(chkClear);
		closePanel.getCloseButton().addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The checkbox is read at click time, so the current setting decides whether links
				// are cleared.
				if (chkClear.isSelected())
					linkPanel.clear();
			}
		});
		setSize(640, 480);
	}
	
	private void displayLinks(GUIUploaderConfig gcfg)
	{
		UploaderConfig cfg = gcfg.getUploaderConfig();
		System.out.println(cfg.getLinkCollector());
		// The panel needs at least as many link type names as the model's link type count.
		linkPanel.displayLinks(cfg.getLinkCollector(), gcfg.getLinkTypeNames(),
				cfg.getLinkTypeCount());
	}

	public void showDialog()
	{
		showDialog((GUIUploaderConfig) GuiUtil.getSelectedValue(cbHosters));
	}

	public void showDialog(GUIUploaderConfig select)
	{
		// While the window is already showing, the call does nothing and the selection stays as it
		// is.
		if (!isShowing())
		{
			cbHosters.setSelectedItem(select);
			// Called directly because choosing the entry that is already selected fires no
			// SELECTED event.
			displayLinks(select);
			super.setVisible(true);
		}
	}
}
