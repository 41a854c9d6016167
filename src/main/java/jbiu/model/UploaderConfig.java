/*
 * Holds the per-site settings an upload engine needs: an ordered list of upload actions, host
 * tokens, optional login info, link configs, size and file-type limits, default file tokens and
 * cookies. Callers fill it through the add and set methods, and getEngine then hands the config,
 * together with the transfer info, to a new NewGenericUploader. Stored actions serve as templates,
 * and each call to getActionIterator yields fresh clones of them. The first link config added
 * becomes the view link, and any later ones are kept, in order, in a separate list.
 */
package jbiu.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jbiu.io.uploaders.NewGenericUploader;
import jbiu.io.uploaders.actions.UploaderAction;

import model.transfer.EngineConfig;
import model.transfer.TransferEngine;
import model.transfer.TransferInfo;

import shoshone.httpclient.Cookie;

/**
 * File upload site specific data that is needed to log in or upload a file to
 * that respective site.
 */
public class UploaderConfig implements EngineConfig {
	/**
	 * Kept in insertion order, which is the order getActionIterator returns their clones.
	 */
	private List<UploaderAction> actions;
	private Map<String, String> hostTokens;
	private LoginInfo loginInfo;
	private GalleryConfig galleryConfig;
	private LinkConfig viewLinkConfig;
	private List<LinkConfig> otherLinkConfigs;
	private String intName;
	private String tosUrl;
	private int maxFileSize;
	private String allowedFileTypes;
	private Map<String, String> defaultFileTokens;
	/**
	 * Created on first use by getLinkCollector and then reused, so every caller of that getter
	 * shares one collector.
	 */
	private UploadLinkCollector lc;
	private Set<Cookie> cookies;

	public UploaderConfig() {
		actions = new ArrayList<>();
		hostTokens = new HashMap<>();
	}

	/**
	 * Set the url to the terms of service of this upload site
	 * 
	 * @param tosUrl
	 *            the url to the terms of service
	 */
	public void setTosUrl(String tosUrl) {
		this.tosUrl = tosUrl;
	}

	public GalleryConfig getGalleryConfig() {
		return galleryConfig;
	}

	public void setGalleryConfig(GalleryConfig galleryConfig) {
		this.galleryConfig = galleryConfig;
	}

	public void addAction(UploaderAction action) {
		actions.add(action);
	}

	public Iterator<UploaderAction> getActionIterator() {
		// Each action is cloned so a run can change its copies without altering the stored ones;
		// every call returns a new set of clones.
		ArrayList<UploaderAction> copy = new ArrayList<>(actions.size());
		for (UploaderAction ua : actions) {
			copy.add(ua.clone());
		}
		return copy.iterator();
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	/**
	 * Creating a LoginInfo is what marks login as required; getLoginInfo returns null until this
	 * is called.
	 */
	public void setLoginRequired() {
		loginInfo = new LoginInfo();
	}

	public void setHostToken(String name, String value) {
		hostTokens.put(name, value);
	}

	/**
	 * Returns the live map, so changes made through it change this config.
	 */
	public Map<String, String> getTokens() {
		return hostTokens;
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public Object getAllowedFileTypes() {
		return allowedFileTypes;
	}

	public void setAllowedFileTypes(String allowedFileTypes) {
		this.allowedFileTypes = allowedFileTypes;
	}

	public String getRulesUrl() {
		return tosUrl;
	}

	public int getLinkTypeCount() {
		// The count adds the view link to the others; after three addLinkConfig calls, one becomes
		// the view link and two are others, giving 2 + 1 = 3, and with no other list it is 1.
		return otherLinkConfigs != null ? otherLinkConfigs.size() + 1 : 1;
	}

	public Iterator<LinkConfig> getOtherLinkConfigs() {
		return otherLinkConfigs.iterator();
	}

	public void addLinkConfig(LinkConfig c) {
		// The first config becomes the view link; each later one is appended to otherLinkConfigs,
		// which is created on the first such add.
		if(viewLinkConfig == null) {
			viewLinkConfig = c;
		} else {
			if(otherLinkConfigs == null)
				otherLinkConfigs = new LinkedList<>();
			otherLinkConfigs.add(c);
		}
	}
	
	public LinkConfig getViewLinkConfig() {
		return viewLinkConfig;
	}
	
	public String getInternalName() {
		return intName;
	}

	public void setInternalName(String intName) {
		this.intName = intName;
	}

	public void addDefaultFileToken(String name, String value) {
		// The map is created on the first add, so getDefaultFileTokens returns null until a token
		// has been added.
		if (defaultFileTokens == null)
			defaultFileTokens = new HashMap<>();
		defaultFileTokens.put(name, value);
	}

	public Map<String, String> getDefaultFileTokens() {
		return defaultFileTokens;
	}

	public String toString() {
		return intName;
	}

	public UploadLinkCollector getLinkCollector() {
		if(lc == null)
			lc = new UploadLinkCollector();
		return lc;
	}
	
	public TransferEngine getEngine(TransferInfo ulInfo) throws IOException {
		// The transfer info must be a ULInfo or the cast throws ClassCastException; each call
		// builds a new uploader.
		return new NewGenericUploader((ULInfo) ulInfo, this);
	}

	public String getToken(String token) {
		return hostTokens.get(token);
	}

	public void setCookies(Set<Cookie> cookies) {
		this.cookies = cookies;
	}

	public Set<Cookie> getCookies() {
		return cookies;
	}
	
	public String getCookieValue(String name) {
		// Scans the cookies in the set's iteration order and returns the first one whose name
		// matches; if none does, the result is null.
		for(Cookie c : cookies) {
			if(c.getName().equals(name)) {
				return c.getValue();
			}			
		}
		return null;
	}
}
