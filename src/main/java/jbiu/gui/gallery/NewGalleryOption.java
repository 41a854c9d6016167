/*
 * Lets the user create a gallery instead of choosing an existing one. getTokens opens
 * NewGalleryGUI with the descriptions and input configs added through addInputComponent and stores
 * the answers as tokens. When the gallery config has a create URL, it also asks GalleryLoader to
 * create the gallery and copies the new gallery's values under the shared token names.
 */
package jbiu.gui.gallery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jbiu.gui.input.model.InputComponentConfig;
import jbiu.io.gallery.GalleryLoader;
import jbiu.model.UploaderConfig;
import jbiu.model.gallery.ExistingGallery;

import util.exception.CancelException;

public class NewGalleryOption extends ExistingGalleryOption {
	private List<InputComponentConfig> inputConfigs = new ArrayList<InputComponentConfig>();
	private List<String> descs = new ArrayList<String>();

	public NewGalleryOption(String display) {
		super(display, null);
	}
	
	/**
	 * The description and the config go into parallel lists at the same index, which is how the
	 * dialog pairs them.
	 */
	public void addInputComponent(String desc, InputComponentConfig cfg) {
		inputConfigs.add(cfg);
		descs.add(desc);
	}
	
	public Iterator<InputComponentConfig> getCompIterator() {
		return inputConfigs.iterator();
	}
	
	public Iterator<String> getDescIterator() {
		return descs.iterator();
	}

	@Override
	public Map<String, String> getTokens(UploaderConfig cfg) throws IOException, CancelException {
		Map<String, String> inputTokens = new NewGalleryGUI().show(this);
		for (String s : inputTokens.keySet()) {
			super.setToken(s, inputTokens.get(s));
		}
		// Without a create URL only the dialog answers are returned; tokens is not cleared between
		// calls, so names from an earlier call remain unless they are overwritten.
		if (cfg.getGalleryConfig().getCreateUrl() != null) {
			ExistingGallery eg = GalleryLoader.createNewGallery(cfg, inputTokens, GalleryLoader.loadExistingGalleries(cfg));
			
			// Same positional pairing as in ExistingGalleryOption, applied to the new gallery's
			// values.
			Iterator<String> it = tokenNames.iterator();
			int i = 0;
			while (it.hasNext()) {
				super.setToken(it.next(), eg.getValues()[i++]);
			}
		}
		return tokens;
	}

}
