/*
 * Upload panel whose onFinish opens the shared LinkCollectorGUI dialog.
 */
package jbiu.gui;

import jbiu.model.UploadManager;

public class UploadPanel extends BasicUploadPanel {
	private static final long serialVersionUID = 1L;
	protected LinkCollectorGUI lcg=LinkCollectorGUI.getInstance();
	public UploadPanel(UploadManager um){
		super(um);
	}
	public void onFinish() {
		lcg.showDialog();
	}
}
