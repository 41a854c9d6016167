/*
 * Modal login dialog made of a LoginDialogPanel and an OK/Cancel panel. showDialog fills in the
 * labels and fields, then blocks in setVisible until the dialog closes, and then calls
 * okCancelPanel.getRetVal(), which declares CancelException. Callers read getUser and getPass
 * after it returns.
 */
package jbiu.gui;

import gui.okcancelpanel.OKCancelPanel;
import gui.util.GuiUtil;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import jbiu.init.JBIU;

import util.exception.CancelException;

public class LoginDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private LoginDialogPanel p;
	private OKCancelPanel okCancelPanel;
	public LoginDialog(){
		// No owner frame; true makes the dialog modal, so setVisible blocks.
		super((Frame)null,"Login",true);
		setSize(300,200);
		GuiUtil.centerWindow(this);
		JPanel cp=(JPanel)getContentPane();
		p=new LoginDialogPanel();
		cp.setLayout(new BorderLayout());
		cp.setBorder(GuiUtil.DEFAULT_EMPTY_BORDER);
		okCancelPanel=new OKCancelPanel(this,JBIU.rm().getLocalizedString("ok"),JBIU.rm().getLocalizedString("cancel"));
		cp.add(p,BorderLayout.CENTER);
		cp.add(okCancelPanel,BorderLayout.SOUTH);
		// Pressing Enter triggers the OK button.
		getRootPane().setDefaultButton(okCancelPanel.getOkButton());
	}
	public void showDialog(String user,char[]pass,String userDescription,String passwordDescription) throws CancelException{
		p.setDescriptions(userDescription, passwordDescription);
		p.setUserPass(user, pass);
		setVisible(true);
		okCancelPanel.getRetVal();
	}
	public String getUser(){
		return p.getUser();
	}
	public char[] getPass(){
		return p.getPass();
	}
}
