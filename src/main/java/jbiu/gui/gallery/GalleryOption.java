/*
 * Base for the entries of the gallery chooser: each option keeps a name-to-value token map that
 * subclasses fill in getTokens, and it shows its display text in lists through toString.
 */
package jbiu.gui.gallery;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jbiu.model.UploaderConfig;

import util.exception.CancelException;

public abstract class GalleryOption implements Cloneable {
	protected Map<String, String> tokens = new HashMap<String, String>();
	private String display;

	public GalleryOption(String display) {
		this.display = display;
	}
	
	/**
	 * Copies the token map into a new HashMap so that setToken calls on the clone leave the
	 * source's map unchanged; super.clone alone would share the map.
	 */
	public GalleryOption clone() throws CloneNotSupportedException {
		GalleryOption go = (GalleryOption) super.clone();
		Map<String, String> tokensCopy = new HashMap<String, String>();
		for (String s : tokens.keySet()) {
			tokensCopy.put(new String(s), new String(tokens.get(s)));
		}
		go.tokens = tokensCopy;
		go.display = new String(display);		
		return go;
	}	
	
	public void setToken(String name, String value) {
		tokens.put(name, value);
	}
	
	public abstract Map<String, String> getTokens(UploaderConfig cfg)
			throws IOException, CancelException;

	@Override
	public String toString() {
		return display;
	}
}
