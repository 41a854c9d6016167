package jbiu.model;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import jbiu.io.account.AccountManager;
import jbiu.model.template.LinkTemplate;
import jbiu.model.util.Util;

import settings.Settings;

/**
 * The <code>JBIUModel</code> holds the programs settings and handles the upload tasks.
 *
 */
public class JBIUModel {
	private static Settings settings;
	private static List<LinkTemplate> modifiers;
	private static UploadManager uploadManager;	
	
	/**
	 * Sets the account super password and stores the settings, the upload manager and the link templates.
	 * @param um the upload manager
	 * @throws IOException
	 */
	public static void init(Settings settings, UploadManager um, List<LinkTemplate> mods) throws IOException {
		AccountManager.setSuperPassword(Util.PW);
		JBIUModel.settings=settings;
		uploadManager=um;
		modifiers=mods;
	}

	public static UploadManager getUploadManager() {
		return uploadManager;
	}

	public static Settings getSettings() {
		return settings;
	}

	/**
	 * settings is only set by init, so init must run before this.
	 */
	public static int getMaxThreads(){
		return settings.getInt("maxThreads");
	}
	public static int getMaxTries(){
		return settings.getInt("maxTries");
	}
	
	public static String getHost(String urlString) throws MalformedURLException{
		URL url=new URL(urlString);
		String host=url.getHost().toLowerCase();
		char dot='.';
		int lastDot=host.lastIndexOf(dot),secondLastDot;
		secondLastDot=host.lastIndexOf(dot, lastDot-1);
		if(secondLastDot>-1)
			return host.substring(secondLastDot+1);
		return host;
	}
	public static List<LinkTemplate> getModifiers() {
		return modifiers;
	}
}
