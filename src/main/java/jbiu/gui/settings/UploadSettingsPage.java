/*
 * Upload settings page with two groups: a thread-count group backed by the "maxThreads" setting,
 * and the link-template (modifiers) group.
 */
package jbiu.gui.settings;

import gui.resource.ResourceManager;
import gui.settings.dialog.group.ThreadsSettingsGroup;
import gui.settings.dialog.page.SettingsPage;

import jbiu.init.JBIU;

import settings.Settings;

public class UploadSettingsPage extends SettingsPage {
    
	private static final long serialVersionUID = 103331778644585450L;

	public UploadSettingsPage(String entry) {
        super(entry, JBIU.getInstance());
    }

    @Override
    protected void createComponentGroups(Settings s, ResourceManager rm) {
        setLayoutMgr(2);
        
        addSettingsComponentGroup(new ThreadsSettingsGroup("Threads", "maxThreads", rm));
        addSettingsComponentGroup(new ModifiersSettingsGroup());
    }
}
