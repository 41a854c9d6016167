package jbiu.io.gallery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jbiu.model.gallery.ExistingGallery;

/**
 * Parses the gallery list of the stand-in image host: one
 * <code>&lt;li class="gallery"&gt;&lt;a href=".../gallery/ID"&gt;NAME&lt;/a&gt;</code> per gallery,
 * giving the gallery NAME with the value ID.
 */
public class ImageHostGalleryParser implements GalleryParser {
	/**
	 * Group 1 is the ID after the last "/gallery/", group 2 the NAME. A NAME holding a '<' does
	 * not match, so that gallery is skipped.
	 */
	private static final Pattern GALLERY = Pattern
			.compile("<li class=\"gallery\"><a href=\"[^\"]*/gallery/([^\"]+)\">([^<]*)</a>");

	@Override
	public List<ExistingGallery> getExistingGalleries(final String html) throws IOException {
		// Without the list marker the page is rejected rather than read as having no galleries. A
		// marked list with no entries gives an empty list.
		if (!html.contains("<ul id=\"galleries\">"))
			throw new IOException("not a gallery list");
		final List<ExistingGallery> galleries = new ArrayList<ExistingGallery>();
		final Matcher m = GALLERY.matcher(html);
		while (m.find())
			galleries.add(new ExistingGallery(m.group(2), m.group(1)));
		return galleries;
	}
}
