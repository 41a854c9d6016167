/*
 * Starts the uploader application and acts as its process-wide singleton. The constructor loads
 * settings through the base class, builds the upload model from the thread count, proxy settings
 * and the link templates parsed from the settings, and sets localized display names on the
 * transfer statuses. main then builds the login manager and the window, both after the singleton
 * exists. The static accessors read the instance stored by the constructor, so they return null or
 * fail before it has run.
 */
package jbiu.init;

import core.io.Application;

import gui.resource.ResourceManager;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import jbiu.gui.GUILoginManager;
import jbiu.gui.UploaderGUI;
import jbiu.io.login.LoginManager;
import jbiu.model.ConfigModel;
import jbiu.model.JBIUModel;
import jbiu.model.ScheduledUploadManager;
import jbiu.model.UploadManager;
import jbiu.model.template.LinkTemplate;

import model.transfer.Status;

import net.util.ProxySettings;

import util.exception.CancelException;

public class JBIU extends Application {
	/**
	 * Assigned once in the constructor and read by getInstance and rm.
	 */
	private static JBIU instance;

	/**
	 * @return the instance
	 */
	public static JBIU getInstance() {
		return instance;
	}

	public static final String SETTING_THREADS = "maxThreads";

	public static final String SETTING_TIMEOUT = "timeout";

	public static final String SETTING_MODIFIERS = "modifiers";

	public static final String SETTING_LOOK_AND_FEEL = "lookAndFeel";

	public static final String SETTING_WIDTH = "windowWidth";

	public static final String SETTING_HEIGHT = "windowHeight";

	public static final String SETTING_X = "windowX";

	public static final String SETTING_Y = "windowY";

	public static final String SETTING_TRIES = "maxTries";

	public static final String SETTING_LAST_PATH = "lastPath";

	public static final String SETTING_LAST_PATH_SAVE_LINKS = "lastPathSaveLinks";

	public static final String LOCALE_PROXY_ENABLED = "settingProxyEnabled";
	public static final String LOCALE_PROXY_HOST = "settingProxyHost";
	public static final String LOCALE_PROXY_PORT = "settingProxyPort";
	public static final String LOCALE_TIMEOUT = "settingTimeout";
	public static final String LOCALE_LINK_TOKEN = "settingLinkToken";
	public static final String LOCALE_VIEW_LINK_TOKEN = "settingViewLinkToken";

	public static final String LOCALE_EMPTY_NODE = "emptyNode";

	/**
	 * @return the rm
	 */
	public static ResourceManager rm() {
		// Reads the instance, so it fails with a NullPointerException if no JBIU has been
		// constructed yet.
		return instance.rm;
	}

	public JBIU(String subdir, String settings) throws IOException {
		super(subdir, settings, true);
		// The scheduled manager gets its thread limit from the maxThreads setting, and the model
		// receives the templates parsed by loadModifiers.
		JBIUModel.init(this.settings, new ScheduledUploadManager(this.settings.getInt(SETTING_THREADS), ProxySettings.getProxySettings(this.settings)), loadModifiers());
		JBIUModel.getUploadManager().setMaxTries(JBIUModel.getMaxTries());

		// Must come before the status labels below, because rm() goes through this static field.
		instance = this;
		Status.queued.setDispName(rm().getLocalizedString("statusQueued"));
		Status.loading.setDispName(rm().getLocalizedString("statusLoading"));
		Status.finished.setDispName(rm().getLocalizedString("statusFinished"));
		Status.stopped.setDispName(rm().getLocalizedString("statusStopped"));
		Status.remove.setDispName("removing");
	}

	public void save(UploadManager um) throws IOException, CancelException {
		// Logs out of every host configuration before the application ends.
		LoginManager.performLogout(ConfigModel.getAllConfigs());
	}

	public List<LinkTemplate> loadModifiers() {
		List<LinkTemplate> mods = new LinkedList<LinkTemplate>();
		String[] modifiers = settings.getStringArray(SETTING_MODIFIERS);
		for (String modifier : modifiers) {
			// The limit of 2 splits only at the first '#', so "a#b#c" gives "a" and "b#c". An
			// entry with no '#' gives a single part, and parts[1] then throws.
			String[] parts = modifier.split("#", 2);
			mods.add(new LinkTemplate(parts[0], parts[1]));
		}

		return mods;
	}

	public static void main(String[] args) throws IOException {
		// Constructed first so that the singleton exists when the login manager and the window are
		// built.
		new JBIU(".jbiu", "settings.properties");
		GUILoginManager.getInstance();
		new UploaderGUI();
	}

	public String getVersion() {
		return "2.3";
	}
}
