/*
 * Four-row grid of user label, user field, password label and password field. setUserPass skips
 * null arguments, so the current field text stays.
 */
package jbiu.gui;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialogPanel extends JPanel {
	private static final long serialVersionUID=1L;
	private JLabel lblUser,lblPass;
	private JTextField txtUser;
	private JPasswordField txtPass;
	public LoginDialogPanel(){
		setLayout(new GridLayout(4,1));
		lblUser=new JLabel();
		lblPass=new JLabel();
		txtUser=new JTextField();
		txtPass=new JPasswordField();
		add(lblUser);add(txtUser);add(lblPass);add(txtPass);
	}
	public void setDescriptions(String userDescription,String passwordDescription){
		lblUser.setText(userDescription);
		lblPass.setText(passwordDescription);
	}
	public void setUserPass(String user,char[]pass){
		if(user!=null)txtUser.setText(user);
		// Builds a String from the char array to put it into the field.
		if(pass!=null)txtPass.setText(new String(pass));
	}
	public String getUser(){
		return txtUser.getText();
	}
	public char[] getPass(){
		// Returns the field's contents as a char array.
		return txtPass.getPassword();
	}
}
