/*
 * Tests RemoteDownloader with a DefaultDownloaderConfig3 whose URL pattern either matches the
 * start address or does not. A matching config runs its action, which sends a GET and records the
 * URL, and the file name becomes the address it leads to. A config that does not match leaves the
 * start address as the file name and runs no action. A null config ends in an IOException.
 */
package jbiu.io.remote;

import static jbiu.TestSupport.startServer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.DefaultDownloaderConfig3;
import io.downloaders.action.Action;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.DLInfo;
import model.urlconfig.URLConfig;

import org.junit.jupiter.api.Test;

class RemoteDownloaderTest {
	@Test
	void theActionsOfAMatchingConfigLeadToTheFinalAddress() throws Exception {
		startServer(0);
		String start = "http://localhost/imagehost/logout";
		List<String> requested = new ArrayList<String>();
		// Records the URL of the DLInfo once the GET has been applied, so requested shows which
		// runs performed the action.
		Action get = (client, dl) -> {
			client.applyGetRequest();
			requested.add(dl.getUrl());
		};

		DLInfo matching = new DLInfo(start);
		new RemoteDownloader(matching, new DefaultDownloaderConfig3(List.of(new URLConfig(".*/imagehost/.*")),
				List.of(get))).startTransfer();
		// The logout page leads back to the host's root, and that address becomes the file name.
		assertEquals("http://localhost/imagehost/", matching.getFileName());

		DLInfo other = new DLInfo(start);
		new RemoteDownloader(other, new DefaultDownloaderConfig3(List.of(new URLConfig(".*/elsewhere/.*")),
				List.of(get))).startTransfer();
		assertEquals(start, other.getFileName());
		// Only one entry: the action ran for the matching config alone, and it recorded the start
		// address.
		assertEquals(List.of(start), requested);

		assertThrows(IOException.class, () -> new RemoteDownloader(new DLInfo(start), null).startTransfer());
	}
}
