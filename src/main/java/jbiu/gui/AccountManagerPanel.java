/*
 * Settings page for viewing and editing the stored login data of each upload host. The constructor
 * loads the stored account data for every config it is given and puts only configs with login info
 * into a combo box. Picking another entry first writes the shown fields back through
 * AccountManager for the previous host, then fills the fields for the new one. lastHosterName
 * records which host the fields belong to, so checkUserPassChanged must run before
 * displayLoginInfo replaces it. Two checkboxes decide whether the user name and password are kept,
 * and save() also flushes the fields on display.
 */
package jbiu.gui;

import core.io.Application;

import gui.layout.percent2.APConstraint;
import gui.layout.percent2.AnchorPercentLayout;
import gui.resource.ResourceManager;
import gui.settings.dialog.component.CheckboxSettingsComponent;
import gui.settings.dialog.group.SettingsComponentGroup;
import gui.settings.dialog.page.SettingsPage;
import gui.util.GuiUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jbiu.init.JBIU;
import jbiu.io.account.AccountManager;
import jbiu.model.LoginInfo;

import settings.Settings;

public class AccountManagerPanel extends SettingsPage {

	private static final long serialVersionUID = -6584425566596506012L;
	
	/**
	 * Internal name of the host whose data the fields currently show; it stays null until a host
	 * is displayed, and while null, checkUserPassChanged does nothing.
	 */
	private String lastHosterName = null;
	private JTextField txtUser;
	private JPasswordField txtPass;
	private JLabel lblUser;
	private JLabel lblPass;
	private CheckboxSettingsComponent chkUser;
	private CheckboxSettingsComponent chkPass;
	private JComboBox<GUIUploaderConfig> cbHosters;
	private DefaultComboBoxModel<GUIUploaderConfig> cbHostersModel = new DefaultComboBoxModel<>();
	
	public AccountManagerPanel(String entry, Collection<GUIUploaderConfig> cfgs) {
		super(entry, JBIU.getInstance());
		
		cbHosters = new JComboBox<>(cbHostersModel);
		
		// Stored account data is loaded for each host before its login info is read. Configs
		// without an uploader config, or without login info, never reach the combo box.
		for (GUIUploaderConfig cfg : cfgs) {
			if (cfg.getUploaderConfig() != null) {
				AccountManager.loadRawData(cfg.getUploaderConfig().getInternalName());
				LoginInfo loginInfo = cfg.getUploaderConfig().getLoginInfo();
				if (loginInfo != null) {
					cbHostersModel.addElement(cfg);
				}
			}
		}
		cbHosters.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				int i = cbHosters.getSelectedIndex();
				// A selection change also fires a DESELECTED event, so only SELECTED with a real
				// index is handled. Saving comes first because displayLoginInfo overwrites both
				// lastHosterName and the fields.
				if (e.getStateChange() == ItemEvent.SELECTED && i > -1 ) {
					checkUserPassChanged();
					displayLoginInfo(cbHostersModel.getElementAt(i));
				}
			}
		});
		
		txtUser = new JTextField();
		txtPass = new JPasswordField();
		lblUser = new JLabel(JBIU.rm().getLocalizedString("user"));
		lblPass = new JLabel(JBIU.rm().getLocalizedString("pass"));
		
		JPanel pnLogin = new JPanel();
		pnLogin.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(JBIU.rm().getLocalizedString("settingTitleLoginData")), GuiUtil.DEFAULT_EMPTY_BORDER));
		pnLogin.setLayout(new AnchorPercentLayout());
		
		pnLogin.add(cbHosters, APConstraint.constraint().left(10).right(10).topPercent(5));
		pnLogin.add(lblUser, APConstraint.constraint().left(10).right(10).topPercent(45));
		pnLogin.add(txtUser, APConstraint.constraint().leftPercent(30).right(10).topPercent(45));
		
		pnLogin.add(lblPass, APConstraint.constraint().left(10).right(10).topPercent(75));
		pnLogin.add(txtPass, APConstraint.constraint().leftPercent(30).right(10).topPercent(75));
		
		add(pnLogin, APConstraint.linearV(65,35));
		
		// Shows the first host at once so the fields start filled; with an empty model
		// lastHosterName stays null and nothing is ever saved.
		if (cbHostersModel.getSize() > 0)
			displayLoginInfo(cbHostersModel.getElementAt(0));
	}
	
	/**
	 * Stores the current fields under lastHosterName, relying on chkUser and chkPass having been
	 * created in createComponentGroups. An unchecked box passes null for that value instead of the
	 * typed text. The password chars become a String and then UTF-8 bytes. A failed save is
	 * printed and shown in a dialog, not rethrown.
	 */
	private void checkUserPassChanged() {
		if (lastHosterName != null) {
			String usr = null;
			byte[] pass = null;
			if (chkUser.isSelected())
				usr = txtUser.getText();
			if (chkPass.isSelected())
				pass = (new String(txtPass.getPassword())).getBytes(Application.UTF8);
			
			try {
				AccountManager.setAndSaveLogin(lastHosterName, usr, pass);
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, JBIU.rm().getLocalizedString("saveFailed") + " " + e.getLocalizedMessage());
			}
		}
	}
	
	@Override
	protected void createComponentGroups(Settings settings, ResourceManager rm) {
		setLayout(new AnchorPercentLayout());
		
		SettingsComponentGroup group = new SettingsComponentGroup(rm.getLocalizedString("saveLoginData"), rm) {
			private static final long serialVersionUID = -7479817569396109615L;

			@Override
			protected void createSettingsComponents(ResourceManager rm) {
				setLayout(new AnchorPercentLayout());
				
				chkUser = new CheckboxSettingsComponent("saveUser", rm.getLocalizedString("user"));
				chkPass = new CheckboxSettingsComponent("savePass", rm.getLocalizedString("pass"));
				((JCheckBox)chkPass.getComponent()).addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {
						// The action fires on every click, so the warning appears each time the
						// password box is turned on, not when it is turned off.
						if (chkPass.isSelected()) {
							JOptionPane.showMessageDialog(null, rm.getLocalizedString("warningSavePass"),
								rm.getLocalizedString("warning"), JOptionPane.WARNING_MESSAGE);
						}
					}
				});
				
				addSettingsComponent(chkUser, APConstraint.constraint().leftPercent(20));
				addSettingsComponent(chkPass, APConstraint.constraint().rightPercent(20));
			}
		};
		
		addSettingsComponentGroup(group, APConstraint.linearV(30, 0));
	}
	
	@Override
	public void save() {
		super.save();
		checkUserPassChanged();
	}
	
	/**
	 * A missing password or user clears its field, so no text from the previously shown host is
	 * left behind.
	 */
	private void displayLoginInfo(GUIUploaderConfig cfg) {
		lastHosterName = cfg.getUploaderConfig().getInternalName();
		
		lblUser.setText(cfg.getUserDescription());
		lblPass.setText(cfg.getPassDescription());

		byte[] pass = AccountManager.getPassword(cfg.getUploaderConfig().getInternalName());
		if (pass != null)
			txtPass.setText(new String(pass, Application.UTF8));
		else
			txtPass.setText("");

		String usr = AccountManager.getUser(cfg.getUploaderConfig().getInternalName());
		if (usr != null)
			txtUser.setText(usr);
		else
			txtUser.setText("");
	}

}
