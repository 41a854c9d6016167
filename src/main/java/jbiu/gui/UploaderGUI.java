/*
 * Main window: a tabbed pane holds the file chooser tab and a transfers tab (toolbar plus
 * UploadPanel), with menus for login manager, settings, updates and look and feel. The constructor
 * builds everything, restores window bounds and panel state from Settings, and only then shows the
 * window. Closing the window saves settings and the upload manager's state, then exits the
 * process. Values changed in the settings dialog (maxThreads, maxTries) are pushed to the upload
 * manager after that dialog returns normally.
 */
package jbiu.gui;

import gui.filetree.FileTreeNode;
import gui.settings.SettingsTabbedPane;
import gui.util.lookandfeel.LAFMenuRestart;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import jbiu.gui.settings.SettingsDialog;
import jbiu.init.JBIU;
import jbiu.model.ConfigModel;
import jbiu.model.JBIUModel;
import jbiu.model.UploadManager;

import settings.Settings;
import settings.SettingsLoadable;

import util.exception.CancelException;

public class UploaderGUI extends JFrame implements SettingsLoadable{
	private static final long serialVersionUID =1L;
	/**
	 * Transfers is the second tab added in the constructor.
	 */
	private static final int UPLOAD_TAB_INDEX=1;
	private SettingsTabbedPane tab;
	private FileChooserPanel fcPanel;
	private UploadManager uploadManager;
	private LAFMenuRestart mLAndF;
	
	public UploaderGUI(){
		super("Java Bulk Image Uploader v2.0");
		uploadManager=JBIUModel.getUploadManager();
		
		// Set statically before the file chooser panel is built.
		FileTreeNode.setEmpty(JBIU.rm().getLocalizedString("emptyNode"));
		Container cp=getContentPane();
		tab=new SettingsTabbedPane("main");
		cp.setLayout(new BorderLayout());
		
		fcPanel=new FileChooserPanel(this,uploadManager);
		tab.addTab("Choose files",fcPanel);
		tab.addTab("Transfers",getUploadPanel());
		cp.add(tab,BorderLayout.CENTER);
		
		setMenuBar();
		
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				// saveSettings handles IOException and CancelException itself, so those never
				// prevent the exit below.
				saveSettings(JBIU.getInstance().getSettings());
				System.exit(0);
			}
		});
		// Runs after tab and fcPanel exist, since it calls into both, and before setVisible, so
		// the window opens at the saved bounds.
		loadSettings(JBIU.getInstance().getSettings());
		setVisible(true);
	}
	public void selectUploadTab() {
		tab.setSelectedIndex(UPLOAD_TAB_INDEX);
	}
	private JPanel getUploadPanel() {
		JToolBar toolBar=new JToolBar();
		JPanel pUpload=new JPanel();
		pUpload.setLayout(new BorderLayout());
		pUpload.add(toolBar,BorderLayout.NORTH);
		
		UploadPanel uploadPanel=new UploadPanel(uploadManager);
		pUpload.add(uploadPanel,BorderLayout.CENTER);
		
		toolBar.add(new TooltipAbstractAction(JBIU.rm().getLocalizedString("startStop"),JBIU.rm().getIcon("startStopIcon")){
			private static final long serialVersionUID=4462073802775804696L;
			public void actionPerformed(ActionEvent e){
				try {
					// An IOException is only printed; the toolbar stays usable.
					uploadManager.startStopAll();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		});
		toolBar.add(new TooltipAbstractAction(JBIU.rm().getLocalizedString("stopEnqueue"),JBIU.rm().getIcon("enqueueIcon")){
			private static final long serialVersionUID=4462073802775804696L;
			public void actionPerformed(ActionEvent e){
				try {
					// Acts on the transfer currently selected in the upload panel.
					uploadManager.stopEnqueue(uploadPanel.getSelectedDownloadId());
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		});
		
		toolBar.add(new TooltipAbstractAction("Link collector",JBIU.rm().getIcon("iconLinkExtractor")){
			private static final long serialVersionUID=4330792783853144391L;
			public void actionPerformed(ActionEvent e){
				LinkCollectorGUI.getInstance().showDialog();
			}
		});
		return pUpload;
	}
	
	private void setMenuBar() {
		JMenuBar mb=new JMenuBar();
		JMenu mFile=new JMenu(JBIU.rm().getLocalizedString("menuFile"));
		JMenuItem mLogin=new JMenuItem("Login manager");
		mLogin.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Opens the settings dialog at list index 3; the Settings item uses index 0.
				showSettings(3);
			}
		});
		JMenuItem mSettings=new JMenuItem("Settings");
		mSettings.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				showSettings(0);
			}
		});
		JMenuItem mUpdate=new JMenuItem("Update");
		mUpdate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				try {
					// If downloading throws, the update check below is skipped.
					GUIConfigLoader2.downloadUpdates(false);
					ConfigModel.checkForUpdates();
				} catch (IOException|CancelException e1) {
					e1.printStackTrace();
				}
			}
		});
		mb.add(mFile);
		mFile.add(mLogin);
		mFile.add(mSettings);
		mFile.add(mUpdate);
		
		mLAndF=new LAFMenuRestart(JBIU.getInstance(),"lookAndFeel",JBIU.rm().getLocalizedString("msgLaFRestart"));
		JMenu view=new JMenu("View");
		view.add(mLAndF);
		mb.add(view);
		setJMenuBar(mb);
	}
	private void showSettings(int listIndex){
		SettingsDialog sd=new SettingsDialog(this);
		try{
			sd.showDialog(listIndex);
			// Reached only when showDialog returns normally; a cancel leaves the manager's limits
			// unchanged.
			uploadManager.setMaxThreads(JBIU.getInstance().getSettings().getInt("maxThreads"));
			uploadManager.setMaxTries(JBIU.getInstance().getSettings().getInt("maxTries"));
		}catch(IOException ex){
			ex.printStackTrace();
		} catch (CancelException ex) {
			ex.printStackTrace();
		}
	}
	private abstract class TooltipAbstractAction extends AbstractAction{
		private static final long serialVersionUID=1L;
		public TooltipAbstractAction(String desc, Icon icon){
			super(desc,icon);
			// Toolbar buttons built from an Action use SHORT_DESCRIPTION as their tooltip.
			putValue(AbstractAction.SHORT_DESCRIPTION,desc);
		}
	}
	@Override
	public void loadSettings(Settings s) {
		// Restores position and size from four integer settings written by saveSettings.
		setBounds(s.getInt("windowX"),s.getInt("windowY"),s.getInt("windowWidth"),s.getInt("windowHeight"));
		tab.loadSettings(s);
		fcPanel.loadSettings(s);
	}
	@Override
	public void saveSettings(Settings settings) {
		try {
			tab.saveSettings(settings);
			settings.set("windowX",getX());
			settings.set("windowY",getY());
			settings.set("windowWidth",getWidth());
			settings.set("windowHeight",getHeight());
			fcPanel.saveSettings(settings);
			JBIU.getInstance().save(uploadManager);
			JBIU.getInstance().saveSettings();
		} catch(IOException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null,JBIU.rm().getLocalizedString("saveFailed")+" "+ex.getLocalizedMessage());
		} catch (CancelException ex) {
			ex.printStackTrace();
		}
	}
}
