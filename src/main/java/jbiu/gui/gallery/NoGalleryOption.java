/*
 * Represents choosing no gallery: getTokens returns the option's own map unchanged, which stays
 * empty unless setToken was called, and cloning uses the parent's copy of that map.
 */
package jbiu.gui.gallery;

import java.io.IOException;
import java.util.Map;

import jbiu.model.UploaderConfig;

public class NoGalleryOption extends GalleryOption {

	public NoGalleryOption(String display) {
		super(display);
	}
	
	public GalleryOption clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public Map<String, String> getTokens(UploaderConfig cfg) throws IOException {
		return tokens;
	}
	
}
