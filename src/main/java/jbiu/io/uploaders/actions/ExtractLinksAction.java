/*
 * Reads the last request's URL and response, extracts the view link with the view link config and
 * stores it at index 0. Other link configs then fill the following indexes in iteration order.
 */
package jbiu.io.uploaders.actions;

import java.io.IOException;
import java.util.Iterator;

import jbiu.model.LinkConfig;

import model.transfer.linkcollector.ILinkCollectorEntry;

import net.util.LinkExtractor;

public class ExtractLinksAction extends UploaderAction {

    @Override
    public void resolveTokens() {}

    @Override
    public void performAction() throws IOException {
        LinkExtractor extractor = config.getViewLinkConfig().getExtractor();
        String url = client.getUrl();
        String response = client.getResponse();
        String viewLink = extractor.getLink(url, response,
                config.getViewLinkConfig().getArgs());
        // A missing view link prints the response and fails the upload with an IOException; the
        // other links are stored as returned, without that check.
        if (viewLink == null) {
            System.out.println(response);
            throw new IOException();
        }
        ILinkCollectorEntry entry = ulInfo.getCollectorEntry();
        entry.setLink(0, viewLink);
        if (config.getLinkTypeCount() > 1) {
            Iterator<LinkConfig> it = config.getOtherLinkConfigs();
            LinkConfig linkConfig;
            // Starts at 1 because index 0 holds the view link; two other configs fill 1 and 2.
            int index=1;
            while(it.hasNext()) {
                linkConfig = it.next();
                entry.setLink(index++, linkConfig.getExtractor().getLink(
                        url,
                        response,
                        linkConfig.getArgs()));
            }
        }
    }

}
