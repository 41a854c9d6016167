package jbiu.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jbiu.model.UploaderConfig;

/**
 * Shows the hoster info of the host set last.
 */
public class ReadTosActionListener implements ActionListener {
	private UploaderConfig cfg;

	/**
	 * Must be set before the first click: actionPerformed passes whatever cfg holds at that
	 * moment, null included.
	 */
	public void setCfg(UploaderConfig cfg) {
		this.cfg = cfg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new HosterInfoDialog().showDialog(cfg);
	}
}
