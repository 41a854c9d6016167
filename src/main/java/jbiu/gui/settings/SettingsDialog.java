/*
 * Builds the settings dialog from five pages: general, upload, network, account data and hosts
 * terms of service. They are added in that fixed order and shown in a 500 by 350 window. The
 * account and hosts pages both draw on the uploader configs loaded by GUIConfigLoader2.
 */
package jbiu.gui.settings;

import gui.settings.dialog.AbstractListSettingsDialog;
import gui.settings.dialog.page.NetworkSettingsPage;

import java.awt.Window;

import jbiu.gui.AccountManagerPanel;
import jbiu.gui.GUIConfigLoader2;
import jbiu.init.JBIU;

public class SettingsDialog extends AbstractListSettingsDialog {
    
	private static final long serialVersionUID = 594786549646184004L;

	/**
	 * Only the general page's title is looked up through a localization key; the other page titles
	 * are literal strings.
	 */
	public static final String LOCALE_SETTING_GENERAL = "settingGeneral";
    
    public SettingsDialog(Window owner) {
        super(owner, "Settings");
        
        GeneralSettingsPage gsp = new GeneralSettingsPage(JBIU.rm().getLocalizedString(LOCALE_SETTING_GENERAL));
        UploadSettingsPage usp = new UploadSettingsPage("Upload");
        NetworkSettingsPage nsp = new NetworkSettingsPage("Network", JBIU.getInstance());
        AccountManagerPanel amp = new AccountManagerPanel("Account data", GUIConfigLoader2.getConfigs());
        HostsSettingPage hsp = new HostsSettingPage("ToS",JBIU.getInstance());
        
        addPage(gsp);
        addPage(usp);
        addPage(nsp);
        addPage(amp);
        addPage(hsp);
        
        setSize(500, 350);
    }
}
