/*
 * Runs one upload from start to end through the host "every-action", read from the
 * every-action.xml resource, against the local test server. It then checks what each kind of
 * action left behind: a page token that shows the login, a view page with the uploader's name and
 * fields, and a second link that serves the uploaded file's exact bytes.
 */
package jbiu.io;

import static jbiu.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import jbiu.init.JBIU;
import jbiu.model.ConfigModel;
import jbiu.model.ULInfo;
import jbiu.model.UploaderConfig;
import model.transfer.linkcollector.LinkCollectorEntry;

class ConfigLoader2Test {
	@Test
	void everyActionTheLoaderBuildsDoesItsPartOfAnUpload() throws Exception {
		startServer(0);
		// user.home points at a new, empty temporary folder before JBIU is created, so the
		// configuration folder is fresh for this test.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		new JBIU(".jbiu", "settings.properties");
		// Files.copy without options throws if the target already exists, so hosts.xml must not be
		// in the fresh configuration folder before this copy.
		Files.copy(getClass().getResourceAsStream("/every-action.xml"), config("hosts.xml"));
		UploaderConfig cfg = ConfigModel.getUploaderConfig("every-action");

		Path file = images("a.png")[0];
		// The collector entry gets one slot per link type of the config, so getLink(0) and
		// getLink(1) below both exist.
		ULInfo info = new ULInfo(file, new LinkCollectorEntry(cfg.getLinkTypeCount()));
		cfg.getEngine(info).startTransfer();
		assertTrue(info.getFileToken("$FILE#page").contains("Logged in as alice"));
		String view = get(info.getCollectorEntry().getLink(0));
		assertTrue(view.contains("Uploaded by alice"));
		// The field with no value must show up empty as "extra: ", while the keyed field shows
		// "yes".
		assertTrue(view.contains("<li>extra: </li>") && view.contains("<li>keyed: yes</li>"));
		// The second link must serve the same bytes as the local file.
		assertArrayEquals(Files.readAllBytes(file), getBytes(info.getCollectorEntry().getLink(1)));
	}
}
