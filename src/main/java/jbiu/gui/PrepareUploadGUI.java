/*
 * Modal dialog that collects per-file upload options before an upload. Each display call rebuilds
 * the content pane: an optional gallery component at the top, then a scrolling grid with a
 * description row, an "apply to all" row and one row per file. In each file row the input
 * components are linked to the matching header component. After the dialog closes and OK/Cancel is
 * read, getTokensFromGUI writes gallery tokens and then per-file tokens into each ULInfo.
 * components[i][k] is shared between building and reading: row i is ulInfos[i], and column k is
 * the k-th config returned by the iterator.
 */
package jbiu.gui;

import gui.layout.AnchorLayout;
import gui.layout.AnchorParam;
import gui.okcancelpanel.OKCancelPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import jbiu.gui.input.AssociatedInputComponent;
import jbiu.gui.input.GalleryInputComponent;
import jbiu.gui.input.InputComponent;
import jbiu.gui.input.model.InputComponentConfig;
import jbiu.model.ULInfo;
import jbiu.model.UploaderConfig;

import util.exception.CancelException;

public class PrepareUploadGUI extends JDialog{
	private static final long serialVersionUID=1L;
	private InputComponent[][] components;
	private GalleryInputComponent galleryComponent;
	private OKCancelPanel okCancelPanel;
	public PrepareUploadGUI(Frame parent){
		super(parent,true);
	}
	public void display(GUIUploaderConfig cfg,ULInfo[] ulInfos) throws IOException, CancelException{
		JPanel cp=(JPanel)getContentPane();
		// A dialog shown again keeps nothing of the host shown before.
		galleryComponent=null;
		components=null;
		if(cfg.hasGallery()){
			galleryComponent=(GalleryInputComponent)cfg.getGalleryInputComponentConfig().createInputComponent();
			// Applies the current look and feel to the newly created component.
			SwingUtilities.updateComponentTreeUI(galleryComponent);
		}

		cp.removeAll();
		cp.setLayout(new BorderLayout());
		setTitle("Prepare upload ["+cfg+"]");
		cp.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		cp.add(getInputComps(cfg,ulInfos),BorderLayout.CENTER);
		okCancelPanel=new OKCancelPanel(this,"Upload","Cancel");
		cp.add(okCancelPanel,BorderLayout.SOUTH);
		setSize(400,360);
		setVisible(true);
		// If this throws CancelException, the token step below is skipped and ulInfos keep their
		// earlier tokens.
		okCancelPanel.getRetVal();
		getTokensFromGUI(cfg.getUploaderConfig(),ulInfos);
	}
	
	private JPanel getRowPanel(int count){
		// With a non-zero row count, GridLayout ignores the column argument and lays out however
		// many children are added side by side.
		return new JPanel(new GridLayout(1,count+1));
	}
	private JPanel getInputComps(GUIUploaderConfig cfg,ULInfo[] ulInfos){
		int count=ulInfos.length;
		JPanel p=new JPanel(new AnchorLayout());
		final int BORDER=10;
		final int HGT=24;
		if(galleryComponent!=null){
			p.add(galleryComponent,AnchorLayout.getConstraints(AnchorParam.left(BORDER),AnchorParam.top(BORDER),AnchorParam.height(HGT),AnchorParam.right(BORDER)));
		}
		// With no input configs, no grid is built and components stays null, so only gallery
		// tokens are applied.
		if(cfg.getInputComponentCount()>0){
			components=new InputComponent[ulInfos.length][cfg.getInputComponentCount()];
			Iterator<InputComponentConfig>it=cfg.getInputComponentsIterator();
			JPanel view=new JPanel(new AnchorLayout());
			JPanel pRowDescr=getRowPanel(count);
			pRowDescr.add(new JLabel("Option"));
			JPanel pRow=getRowPanel(count);
			pRow.add(new JLabel("Apply to all ->"));
			AssociatedInputComponent[] headComps=new AssociatedInputComponent[cfg.getInputComponentCount()];
			int k=0;
			int y=0;
			while(it.hasNext()){
				AssociatedInputComponent comp=(AssociatedInputComponent)it.next().createAssociatedInputComponent();
				headComps[k++]=comp;
				pRowDescr.add(new JLabel(comp.getDescription()));
				pRow.add(comp);
			}
			
			// Post-increment stacks rows by HGT: description row at top 10, apply row at 34, and
			// file i at 10+24*(i+2), so file 1 sits at 82.
			view.add(pRowDescr,AnchorLayout.getConstraints(AnchorParam.left(BORDER),AnchorParam.top(BORDER+HGT*y++),AnchorParam.height(HGT),AnchorParam.right(BORDER)));
			view.add(pRow,AnchorLayout.getConstraints(AnchorParam.left(BORDER),AnchorParam.top(BORDER+HGT*y++),AnchorParam.height(HGT),AnchorParam.right(BORDER)));
			for(int i=0;i<count;i++){
				// Restarts the column index so each file row lines up with headComps.
				k=0;
				pRow=getRowPanel(count);
				JLabel lblFilename=new JLabel(ulInfos[i].getFileName());
				lblFilename.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				pRow.add(lblFilename);
				// A fresh iterator is needed because the previous one is exhausted; its order
				// matches the header, so headComps[k] pairs with column k.
				it=cfg.getInputComponentsIterator();
				// each file row gets its own components, linked to the "apply to all" header components
				while(it.hasNext()){
					InputComponent comp=(InputComponent)it.next().createInputComponent();
					components[i][k]=comp;
					comp.setFile(ulInfos[i].getFile());
					headComps[k++].associateInputComponent(comp);
					pRow.add(comp);
				}
				view.add(pRow,AnchorLayout.getConstraints(AnchorParam.left(BORDER),AnchorParam.top(BORDER+HGT*(y)),AnchorParam.height(HGT),AnchorParam.right(BORDER)));
				y++;
			}
			JScrollPane scroll=new JScrollPane(view);
			scroll.setBorder(BorderFactory.createEtchedBorder());
			p.add(scroll,AnchorLayout.getConstraintsByBorder(BORDER,BORDER,50,BORDER*2));
			// 100 pixels per option column; height covers the two header rows plus the files, e.g.
			// 3 files give 24*5+20=140, so the scroll pane scrolls past that.
			view.setPreferredSize(new Dimension(cfg.getInputComponentCount()*100,HGT*(count+2)+BORDER*2));
		}
		return p;
	}
	private void getTokensFromGUI(UploaderConfig cfg,ULInfo[] ulInfos) throws IOException, CancelException {
		Map<String,String> tokens;
		try{
			if(galleryComponent!=null){
				tokens=galleryComponent.getMultipleTokens();
			}else{
				tokens=new HashMap<>();
			}
			for(int i=0;i<ulInfos.length;i++){
				ULInfo uinf=ulInfos[i];
				// Gallery tokens go to every file first; per-file component tokens are set after
				// them.
				for(String tokenName:tokens.keySet()){
					uinf.setFileToken(tokenName,new String(tokens.get(tokenName)));
				}
				if(components!=null){
					for(InputComponent comp:components[i]){
						// A component supplies either a map of tokens or a single name/value pair.
						if(comp.hasMultipleTokens()){
							Map<String,String> compTokens=comp.getMultipleTokens();
							for(String tokenName:compTokens.keySet()){
								uinf.setFileToken(tokenName, new String(compTokens.get(tokenName)));
							}
						}else{
							uinf.setFileToken(comp.getTokenName(),new String(comp.getTokenValue()));
						}
					}
				}
			}
		}finally{
			System.out.println("setvisible");
			// Runs in finally so the dialog is hidden even when reading tokens throws.
			setVisible(false);
		}
	}
}
