/*
 * Shows one column of links from an upload link collector and lets the user copy all of them, copy
 * the selected ones, or save them to a file. The constructor fills the template combo box with a
 * "none" entry followed by the given templates, then loads the list through setLinkCollector and
 * wires the popup menu and the two buttons to the shared action classes. The actions read the lc
 * and index fields when they run, so a later setLinkCollector call points them at the new
 * collector. The list shows e.getLink values, while copying asks the collector again with the
 * chosen template.
 */
package jbiu.gui;

import gui.filechooser.FilesChooser;
import gui.resource.RMButton;
import gui.resource.RMLabel;
import gui.util.GuiUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import jbiu.init.JBIU;
import jbiu.model.UploadLinkCollector;
import jbiu.model.template.LinkTemplate;

import model.transfer.linkcollector.ILinkCollectorEntry;

import settings.Settings;

import util.exception.CancelException;

public class LinkPanel extends JPanel {
	private static final long serialVersionUID=1L;
	private DefaultListModel<String> listModel;
	private UploadLinkCollector lc;
	private JComboBox<LinkTemplate> cbModifier;
	/**
	 * Link column used by the copy and save actions; fixed in the constructor, since
	 * setLinkCollector does not change it.
	 */
	private int index;
	private JList<String> list;
	
	/**
	 * Rebuilds the list in the collector's entry order, so list row i matches entry i; a null
	 * collector leaves the list empty. entryIndex only picks the displayed column.
	 */
	public void setLinkCollector(UploadLinkCollector lc,int entryIndex) {
		listModel.clear();
		if(lc!=null){
			Iterator<ILinkCollectorEntry> entries=lc.getEntries();
			while(entries.hasNext()){
				ILinkCollectorEntry e=entries.next();
				listModel.addElement(e.getLink(entryIndex));
			}
		}
		this.lc=lc;
	}
	public LinkPanel(UploadLinkCollector lc,int index,String description,List<LinkTemplate>modifiers){
		this.index=index;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(description),BorderFactory.createEmptyBorder(5,5,5,5)));
		
		DefaultComboBoxModel<LinkTemplate>cbModifierModel=new DefaultComboBoxModel<>();
		cbModifier=new JComboBox<>(cbModifierModel);
		// Added to an empty model, so it becomes the default selection; real templates follow in
		// list order.
		cbModifierModel.addElement(new LinkTemplate(JBIU.rm().getLocalizedString("none"),null));
		for(LinkTemplate mod:modifiers){
			cbModifierModel.addElement(mod);
		}
		
		listModel=new DefaultListModel<>();
		// Needs listModel to exist, because setLinkCollector clears and fills it.
		setLinkCollector(lc, index);
		list=new JList<String>(listModel);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JPopupMenu popup=new JPopupMenu();
		// Both events are forwarded because Swing reports the popup trigger on press on some
		// platforms and on release on others.
		list.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				GuiUtil.showPopup(popup, e);
			}
			public void mouseReleased(MouseEvent e) {
				GuiUtil.showPopup(popup, e);
			}
		});
		JMenuItem mCopySelected=new JMenuItem(JBIU.rm().getLocalizedString("copySelected"));
		mCopySelected.addActionListener(new CopySelectedAction());
		JMenuItem mCopyAll=new JMenuItem(JBIU.rm().getLocalizedString("copy"));
		mCopyAll.addActionListener(new CopyAllAction());
		JMenuItem mSave=new JMenuItem(JBIU.rm().getLocalizedString("save"));
		mSave.addActionListener(new SaveAction());
		GuiUtil.addAll(popup, new JComponent[]{mCopySelected,mCopyAll,mSave});
		JScrollPane scroll=new JScrollPane(list);
		
		JPanel sidePanel=new JPanel();
		sidePanel.setLayout(new BorderLayout(20,0));
		
		JButton copyButton=new RMButton(JBIU.rm(), "copy");
		JButton saveToFileButton=new RMButton(JBIU.rm(),"save");
		copyButton.addActionListener(new CopyAllAction());
		saveToFileButton.addActionListener(new SaveAction());
		
		sidePanel.add(new RMLabel(JBIU.rm(),"linkTemplate"),BorderLayout.WEST);
		sidePanel.add(cbModifier,BorderLayout.CENTER);
		
		JPanel pButton=new JPanel(new GridLayout(1,2));
		pButton.add(copyButton);
		pButton.add(saveToFileButton);
		sidePanel.add(pButton,BorderLayout.EAST);
		
		add(sidePanel,BorderLayout.NORTH);
		add(scroll,BorderLayout.CENTER);
	}
	
	private class CopyAllAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			// An empty collector leaves the clipboard as it was.
			List<String>links=lc.getLinks(index,(LinkTemplate)GuiUtil.getSelectedValue(cbModifier));
			if(links.size()>0){
				GuiUtil.setClipboardString(links);
			}
		}
	}
	
	private class CopySelectedAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			// Selected rows are indices into the list model, which matches the collector's entry
			// order.
			int selected[]=list.getSelectedIndices();
			GuiUtil.setClipboardString(lc.getLinks(selected,index,(LinkTemplate)GuiUtil.getSelectedValue(cbModifier)));
		}
	}
	private class SaveAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			Settings s=JBIU.getInstance().getSettings();
			FilesChooser fc=new FilesChooser(null,JBIU.rm().getLocalizedString("save"),false,
				JBIU.rm().getLocalizedString("ok"),JBIU.rm().getLocalizedString("cancel"));
			// The append option is offered, and the user's choice is read back through
			// isAppendMode.
			fc.setShowAppendOption(JBIU.rm().getLocalizedString("append"),true);
			try{
				// Starts in the last directory used; the directory is stored again only after
				// lc.save succeeds.
				fc.showSavePathDialog(s.getPath("lastPathSaveLinks"));
				lc.save(fc.getSelectedPath(),index,fc.isAppendMode());
				s.set("lastPathSaveLinks",fc.getDir());
				
			}catch(CancelException ex){
				ex.printStackTrace();
			} catch(IOException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null,JBIU.rm().getLocalizedString("saveFailed")+" "+ex.getLocalizedMessage());
			}
		}
	}
	/**
	 * Clears collector and list together so row positions keep matching entries.
	 */
	public void clear() {
		lc.clear();
		listModel.clear();
	}
}
