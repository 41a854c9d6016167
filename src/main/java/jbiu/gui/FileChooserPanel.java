/*
 * Panel for picking files and a target host, then queueing and starting their uploads. A directory
 * tree feeds a file list; the Upload button turns each selected file into a ULInfo and adds it to
 * the UploadManager with the chosen host's config. Tokens come either from the config's defaults,
 * from the user through PrepareUploadGUI when the host has input components or a gallery, or are
 * left unset. The button then switches to the upload tab and starts all uploads. The last selected
 * directory is kept in the settings under lastPath.
 */
package jbiu.gui;

import gui.filelist.FileList;
import gui.filetree.FileTree;
import gui.util.GuiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import jbiu.init.JBIU;
import jbiu.model.JBIUModel;
import jbiu.model.ULInfo;
import jbiu.model.UploadManager;
import jbiu.model.UploaderConfig;

import settings.Settings;
import settings.SettingsLoadable;

import util.exception.CancelException;

public class FileChooserPanel extends JPanel implements SettingsLoadable {

	private static final long serialVersionUID = 1L;
	
	private FileTree dirChooser;
	private FileList fileList;
	private JButton buttonUpload;
	private DefaultComboBoxModel<GUIUploaderConfig> cbModel;
	private JComboBox<GUIUploaderConfig> cbHost;
	private JPanel optionPanel;
	
	private UploadManager uploadManager;
	
	public FileChooserPanel(final UploaderGUI uploaderGui, final UploadManager um) {
		uploadManager = um;
		
		fileList = new FileList(true, 
				JBIU.rm().getLocalizedString("fileListName"),
				JBIU.rm().getLocalizedString("fileListSize"),
				JBIU.rm().getLocalizedString("fileListDate"));
		dirChooser = new FileTree(fileList);
		
		
		buttonUpload = new JButton("Upload");
		buttonUpload.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {

				// A null result means no selection, and the click then does nothing.
				Path files[] = fileList.getSelectedFiles();
				
				if (files != null) {
					try {
						GUIUploaderConfig gcfg = (GUIUploaderConfig) GuiUtil.getSelectedValue(cbHost);
						UploaderConfig cfg = gcfg.getUploaderConfig();
						boolean useDefTokens = JBIUModel.getSettings().getBoolean("useDefaultTokens");
						
						// With the useDefaultTokens setting on, each upload gets the config's
						// default file tokens and no dialog is shown.
						if (useDefTokens) {
							ULInfo[] ulInfos = new ULInfo[files.length];
							for (int i = 0;i<ulInfos.length;i++) {
								ulInfos[i] = uploadManager.createULInfo(files[i],
										cfg.getLinkTypeCount());
								ulInfos[i].setFileTokens(cfg.getDefaultFileTokens());
								uploadManager.addUpload(ulInfos[i], cfg);
							}
						} else {
							// All ULInfos are created first and added only after the prepare
							// dialog returns, so a CancelException thrown by the dialog leaves
							// none of them queued.
							if (gcfg.getInputComponentCount() > 0 || gcfg.hasGallery()) {
								// let the user prepare the uploads before adding them
								ULInfo[] ulInfos = new ULInfo[files.length];
								for (int i = 0;i<ulInfos.length;i++) {
									ulInfos[i] = uploadManager.createULInfo(files[i],
											cfg.getLinkTypeCount());
								}
								
								PrepareUploadGUI pGui = new PrepareUploadGUI(uploaderGui);
								pGui.display(gcfg, ulInfos);
								
								for (int i = 0;i<ulInfos.length;i++) {
									uploadManager.addUpload(ulInfos[i], cfg);
								}
							
							} else {
								for (int i = 0;i<files.length;i++) {
									uploadManager.addUpload(
											uploadManager.createULInfo(files[i],
												cfg.getLinkTypeCount()), cfg);
								}
							}
						}
						uploaderGui.selectUploadTab();
						uploadManager.startAll();
					} catch (CancelException ce) {
						// A cancel is only printed; the tab switch and startAll are skipped. An
						// I/O error is also shown in a dialog.
						ce.printStackTrace();
					} catch (IOException ioex) {
						ioex.printStackTrace();
						JOptionPane.showMessageDialog(null, ioex.getLocalizedMessage());
					}
				}
			}
		});
		
		JSplitPane split1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, fileList, buttonUpload);
		JSplitPane split2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, dirChooser, split1);
		
		cbModel = new DefaultComboBoxModel<>();
		cbHost = new JComboBox<>(cbModel);
		List<GUIUploaderConfig> cfgs = GUIConfigLoader2.getConfigs();
		// The simulator always sits at index 0 and the loaded configs follow it. Selecting index 1
		// picks the first loaded config, which requires at least one, since JComboBox rejects an
		// out-of-range index.
		cbModel.addElement(GUIConfigLoader2.getSimulator());
		for (GUIUploaderConfig c : cfgs) {
			cbModel.addElement(c);
		}
		cbHost.setSelectedIndex(1);
		
		optionPanel = new JPanel();
		optionPanel.setLayout(new BorderLayout());
		optionPanel.validate();

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		Dimension d = new Dimension(640, 50);
		topPanel.setMinimumSize(d);
		topPanel.setPreferredSize(d);
		
		JPanel hostPanel = new JPanel();
		hostPanel.setLayout(new GridLayout(2, 1));
		hostPanel.add(new JLabel("Host"));
		hostPanel.add(cbHost);
		topPanel.add(hostPanel, BorderLayout.WEST);
		topPanel.add(optionPanel, BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		add(split2, BorderLayout.CENTER);
		add(topPanel, BorderLayout.NORTH);
		
		// Both dividers are set to 200 pixels after the panel is assembled.
		split1.setDividerLocation(200);
		split2.setDividerLocation(200);
	}
	

	@Override
	public void loadSettings(Settings settings) {
		Path path = settings.getPath("lastPath");
		
		// A missing lastPath leaves the tree in its default state.
		if (path != null)
			dirChooser.expandFileTree(path);
	}


	@Override
	public void saveSettings(Settings settings) {

		// Nothing is written when no directory is selected, so the previous lastPath is kept.
		if (dirChooser.getSelectedDir() != null) {
			settings.set("lastPath", dirChooser.getSelectedDir().toString());
		}
	}

}
