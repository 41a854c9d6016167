package jbiu.io.remote;

import io.DefaultDownloaderConfig3;
import io.downloaders.action.Action;
import io.downloaders.newdownloader3.NewDownloader3;

import java.io.IOException;
import java.util.Iterator;

import model.DLInfo;
import model.transfer.EngineConfig;
import model.urlconfig.URLConfig;

import util.exception.CancelException;

/**
 * A downloader downloading a file to the 
 * JBIU server. 
 */
public class RemoteDownloader extends NewDownloader3 {

	/**
	 * Creates the downloader. 
	 * @param info the download info
	 * @param cfg the configuration for the hoster
	 * @throws IOException if the downloader can't be created 
	 */
	public RemoteDownloader(final DLInfo info, final EngineConfig cfg) throws IOException {
		super(info, cfg);
	}
	
	@Override
	public void startTransfer() throws IOException, CancelException {
		// The cast runs before the null check, a null config passes the cast and then throws the
		// IOException.
		final DefaultDownloaderConfig3 dcfg = (DefaultDownloaderConfig3)cfg;
		final String u = dlInfo.getUrl();
		if (cfg == null) {
			throw new IOException();
		}
		// An empty URL config list means every URL matches.
		boolean urlMatched = dcfg.getUrlConfigs().size() == 0; //If there are no specific URLConfigs then the variable has to be true 
		for (final URLConfig urlcfg : dcfg.getUrlConfigs()) {
			if (urlcfg.matchesExpression(u)) {
				urlMatched = true;
				break;
			}
		}
		client.setFollowRedirects(true);
		client.setAutoReferer();
		client.setUrl(dlInfo.getUrl());
		// If no config matches, no action runs and the file name becomes the plain start URL.
		if (urlMatched) {
			final Iterator<Action> it = dcfg.getActions();
			while (it.hasNext()) {
				it.next().apply(client, dlInfo);
			}
		}
		
		// The file name is the final URL after redirects and actions, not a name from the server.
		dlInfo.setFileName(client.getUrl());
	}
}
