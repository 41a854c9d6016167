/*
 * Turns a gallery that already exists on the server into upload tokens. It pairs the shared,
 * ordered token names with the gallery's values and then adds any extra tokens set for all
 * options. Token names and extras are static, so every instance sees the same lists. setTokenNames
 * must run before getTokens, which reads tokenNames without a null check.
 */
package jbiu.gui.gallery;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jbiu.model.UploaderConfig;
import jbiu.model.gallery.ExistingGallery;

import util.exception.CancelException;

public class ExistingGalleryOption extends GalleryOption {
	protected ExistingGallery eg;
	protected static List<String> tokenNames;
	protected static Map<String, String> additionalTokens;
	
	public ExistingGalleryOption(String display, ExistingGallery eg) {
		super(display);
		this.eg = eg;
	}
	
	public static void setTokenNames(List<String> tokenNames) {
		ExistingGalleryOption.tokenNames = tokenNames;
	}

	@Override
	public Map<String, String> getTokens(UploaderConfig cfg) throws IOException, CancelException {
		Iterator<String> it = tokenNames.iterator();
		int i = 0;
		// The i-th name gets the i-th value, so getValues() needs at least as many entries as
		// there are names; with names [id, title] and values [42, Trips], the tokens become id=42
		// and title=Trips.
		while (it.hasNext()) {
			super.setToken(it.next(), eg.getValues()[i++]);
		}
		// Extras are written after the positional values, so an extra with the same name replaces
		// that value.
		if (additionalTokens != null) {
			for (String tokenName : additionalTokens.keySet()) {
				super.setToken(tokenName, additionalTokens.get(tokenName));
			}
		}
		return tokens;
	}

	public static void putAdditionalToken(String name, String value) {
		if (additionalTokens == null) {
			additionalTokens = new HashMap<String, String>();
		}
		additionalTokens.put(name, value);
	}
	
}
