package jbiu.io.gallery;

import java.io.IOException;
import java.util.List;

import jbiu.model.gallery.ExistingGallery;

import plugin.IPlugin;

/**
 * Parses the raw html page to a 
 * list of {@link ExistingGallery} objects.
 */
public interface GalleryParser extends IPlugin {
	
	/**
	 * Parses the page showing the existing galleries
	 * to a list of the contained galleries
	 * @param html the html page
	 * @return the list of contained galleries
	 * @throws IOException if the html can't be parsed
	 */
	public List<ExistingGallery> getExistingGalleries(final String html) throws IOException;
}
