/*
 * Shows a modal dialog that asks for the values needed to create a gallery. show lays out one
 * label and input per pair taken from a NewGalleryOption's two iterators, blocks until the dialog
 * closes, and then collects each input's token name and value. Cancel ends the call with
 * CancelException instead of a return value.
 */
package jbiu.gui.gallery;

import gui.layout.PercentageLayout;
import gui.okcancelpanel.OKCancelPanel;
import gui.util.GuiUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jbiu.gui.input.InputComponent;
import jbiu.gui.input.model.InputComponentConfig;
import jbiu.init.JBIU;

import util.exception.CancelException;

public class NewGalleryGUI extends JDialog {
	private static final long serialVersionUID = 1L;
	
	public NewGalleryGUI() {
		super((java.awt.Frame) null, "Create gallery", Dialog.ModalityType.APPLICATION_MODAL);
		setSize(300, 200);
	}
	
	public Map<String, String> show(NewGalleryOption opt) throws CancelException {
		Map<String, String> tokens = new HashMap<String, String>();
		Iterator<InputComponentConfig> itComp = opt.getCompIterator();
		Iterator<String> itDesc = opt.getDescIterator();
		
		JPanel cp = (JPanel) getContentPane();
		JPanel pComp = new JPanel();
		pComp.setLayout(new PercentageLayout());
		
		ArrayList<InputComponent> components = new ArrayList<InputComponent>();
		
		int y = 0;
		// Rows stop as soon as either iterator runs out, so unmatched descriptions or configs are
		// dropped; each row sits 24 below the previous one, labels start at 5 and inputs at 50,
		// and both are 45 wide.
		while (itComp.hasNext() && itDesc.hasNext()) {
			InputComponent comp = (InputComponent) itComp.next().createInputComponent(); 
			components.add(comp);
			pComp.add(new JLabel(itDesc.next()), PercentageLayout.constraints(5, y, 45, 24, false, true, false, true));
			pComp.add(comp, PercentageLayout.constraints(50, y, 45, 24, false, true, false, true));
			y += 24;
		}
		OKCancelPanel okCancelPanel = new OKCancelPanel(this,
				JBIU.rm().getLocalizedString("ok"), JBIU.rm().getLocalizedString("cancel"));
		cp.add(pComp, BorderLayout.CENTER);
		cp.add(okCancelPanel, BorderLayout.SOUTH);
		GuiUtil.centerWindow(this);		
		// Because the dialog is application modal, setVisible(true) returns only once it is
		// closed.
		setVisible(true);
		// Called once the modal dialog has closed; throws after Cancel or a close by the window,
		// so tokens are read only after OK.
		okCancelPanel.getRetVal();		
		
		// Inputs that share a token name overwrite each other here, and the last one wins.
		for (InputComponent comp : components) {
			tokens.put(comp.getTokenName(), comp.getTokenValue());
		}
		return tokens;
	}

}
