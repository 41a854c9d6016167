/*
 * Settings page for general options. It holds a single group that lets the user choose among the
 * application's locales.
 */
package jbiu.gui.settings;

import gui.resource.ResourceManager;
import gui.settings.dialog.group.LanguageSettingsGroup;
import gui.settings.dialog.page.SettingsPage;

import jbiu.init.JBIU;

import settings.Settings;

public class GeneralSettingsPage extends SettingsPage {
    
	private static final long serialVersionUID = 8527495237467708113L;

	public GeneralSettingsPage(String entry) {
        // The page is always bound to the application singleton, not to an application passed in
        // by the caller.
        super(entry,JBIU.getInstance());
    }

    @Override
    protected void createComponentGroups(Settings s, ResourceManager rm) {
        setLayoutMgr(1);
        addSettingsComponentGroup(new LanguageSettingsGroup(JBIU.getInstance().getLocales(), rm));
    }
}
