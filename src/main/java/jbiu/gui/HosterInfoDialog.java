/*
 * Modal dialog that shows one host's upload rules link, maximum file size and allowed image types.
 * The components are built once in the constructor, and each showDialog call fills them from the
 * given config. Clicking the rules text opens the link in the desktop browser, and the Copy button
 * puts the link on the clipboard. Both read the config stored by the latest showDialog call.
 */
package jbiu.gui;

import gui.util.GuiUtil;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import jbiu.model.UploaderConfig;

public class HosterInfoDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private JTextPane rules;
	private JLabel maxSize, types;
	private JPanel pRules, pMax, pTypes;
	private UploaderConfig cfg;
	private JButton close, copyUrl;
	private MouseListener ml;

	public HosterInfoDialog()
	{
		// Has no owner and is modal, so setVisible(true) in showDialog blocks until the dialog is
		// hidden.
		super((Dialog)null, "Hoster info", true);
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(3, 1));
		setLayout(new BorderLayout());
		rules = new JTextPane();
		rules.setEditable(false);
		rules.setOpaque(true);
		rules.setBorder(BorderFactory.createLoweredBevelBorder());
		// Matching the panel background makes the read-only pane look like a label with a bevel
		// border.
		rules.setBackground(p.getBackground());
		copyUrl = new JButton("Copy");
		copyUrl.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Reads the cfg field when clicked, so it copies the link of the config shown most
				// recently.
				GuiUtil.setClipboardString(cfg.getRulesUrl());
			}
		});
		close = new JButton("Close");
		close.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Only hides the dialog, so the same instance can be shown again.
				setVisible(false);
			}
		});
		maxSize = new JLabel();
		types = new JLabel();
		pRules = new JPanel();
		pMax = new JPanel();
		pTypes = new JPanel();

		pRules.setBorder(BorderFactory
				.createTitledBorder("Site's uploading rules"));
		pRules.add(rules);
		pRules.add(copyUrl);

		pMax.setBorder(BorderFactory
				.createTitledBorder("Max. allowed file size"));
		pMax.add(maxSize);

		pTypes.setBorder(BorderFactory.createTitledBorder("Allowed image types"));
		pTypes.add(types);

		p.add(pRules);
		p.add(pMax);
		p.add(pTypes);
		add(p, BorderLayout.CENTER);
		add(close, BorderLayout.SOUTH);
		setSize(450, 300);
	}

	public void showDialog(UploaderConfig cfg)
	{
		this.cfg = cfg;

		// A positive size shows the raw count and the formatted value; for 1048576 the text starts
		// with "1048576 Bytes / ". A size of zero or less shows n/a.
		if (cfg.getMaxFileSize() > 0)
			maxSize.setText(Integer.toString(cfg.getMaxFileSize())
					+ " Bytes / " + GuiUtil.formatBytes(cfg.getMaxFileSize()));
		else
			maxSize.setText("n/a");

		types.setText(cfg.getAllowedFileTypes().toString());
		rules.setContentType("text/html");
		rules.setText("<html><u>" + cfg.getRulesUrl() + "</u></html>");
		// Drops the listener from the previous call so that a click opens only one link. On the
		// first call ml is null, and AWT ignores the removal of a null listener.
		rules.removeMouseListener(ml);
		ml = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				try
				{
					String url = cfg.getRulesUrl();
					// A missing browser or a bad link is ignored without a message.
					Desktop.getDesktop().browse(new URI(url));
				}
				catch (IOException | URISyntaxException e1)
				{}
			}
		};
		rules.addMouseListener(ml);
		setVisible(true);
	}
}
