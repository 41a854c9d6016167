/*
 * Lists a hoster's existing galleries and creates new ones over HTTP. Both methods log in through
 * LoginManager, add the config's cookies, follow redirects and pass the listing page to the
 * gallery config's parser. Creating a gallery sends the create request, then reloads the list and
 * returns the entry that was not there before.
 */
package jbiu.io.gallery;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jbiu.io.login.LoginManager;
import jbiu.model.GalleryConfig;
import jbiu.model.TokenManager;
import jbiu.model.UploaderConfig;
import jbiu.model.gallery.ExistingGallery;

import model.transfer.TransferEngine;

import shoshone.httpclient.PostParameter;
import shoshone.httpclient.ShoshoneClient;

import util.exception.CancelException;

/**
 * By using this class, existing galleries can be loaded or new 
 * ones can be created. 
 */
public class GalleryLoader {
	
	public static List<ExistingGallery> loadExistingGalleries(final UploaderConfig cfg) throws IOException, CancelException {
		final ShoshoneClient client = new ShoshoneClient(null, TransferEngine.getProxy());
		// Login comes before addCookies because a successful login stores fresh cookies in the
		// config.
		LoginManager.performLogin(client, cfg);
		client.setAutoReferer();
		client.setFollowRedirects(true);
		client.addCookies(cfg.getCookies());
		final GalleryConfig gcfg = cfg.getGalleryConfig();
		client.setUrl(gcfg.getListUrl());
		client.applyGetRequest();
		final String html = client.getResponse();
		return gcfg.getParser().getExistingGalleries(html);
	}
	
	
	public static ExistingGallery createNewGallery(
			final UploaderConfig cfg, 
			final Map<String, String> inputTokens, 
			final List<ExistingGallery> currentGalleries) throws IOException, CancelException {
		final ShoshoneClient client = new ShoshoneClient();
		LoginManager.performLogin(client, cfg);
		client.setAutoReferer();
		client.setFollowRedirects(true);
		client.addCookies(cfg.getCookies());
		final GalleryConfig gcfg = cfg.getGalleryConfig();
		client.setUrl(TokenManager.resolveUrl(gcfg.getCreateUrl(), inputTokens));
		if (gcfg.getCreatePostParameters() != null) {
			final List<PostParameter> pps = new LinkedList<PostParameter>();
			// The resolved list holds clones, not the config's own parameter objects.
			for (final PostParameter p : gcfg.getCreatePostParameters())
				pps.add(p.clone());
			client.applyPostRequest(TokenManager.resolvePostParameters(pps, null, cfg, inputTokens));
		} else {
			client.applyGetRequest();
		}
		// the new gallery is the one that wasn't listed before
		final List<ExistingGallery> galsUpdated = loadExistingGalleries(cfg);
		// If the list did not grow, no new entry can be found. Example: 3 before and 3 after
		// throws, while 4 after leaves one entry once the old three are removed.
		if(galsUpdated.size()<=currentGalleries.size())
			throw new IOException();
		for (ExistingGallery eg : currentGalleries) {
			galsUpdated.remove(eg);
		} 
		// If more than one entry is new, the first in the parser's order is returned.
		return galsUpdated.remove(0);
	}
}
