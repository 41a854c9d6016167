/*
 * Tests uploads into galleries of an account on the local image host, driving the upload dialog of
 * the GUI. The @BeforeAll method logs in with plain HTTP to get a session id and creates the
 * galleries Holidays and Cats. The gallery helper reads the host's pages with that session to list
 * what a gallery holds. The test methods run in @Order: the second one borrows the gallery config
 * that the first one has used and puts its create URL back afterwards.
 */
package jbiu.io.gallery;

import static jbiu.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import jbiu.gui.LoginDialog;
import jbiu.gui.PrepareUploadGUI;
import jbiu.gui.UploaderGUI;
import jbiu.gui.gallery.GalleryOption;
import jbiu.gui.gallery.NewGalleryGUI;
import jbiu.model.ConfigModel;
import jbiu.model.GalleryConfig;
import jbiu.model.UploaderConfig;
import jbiu.model.gallery.ExistingGallery;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GalleryLoaderTest {
	private static UploaderGUI gui;
	/**
	 * Session id from the login in start. It is still null while the login request itself is
	 * posted, so that request carries the cookie "SID=null".
	 */
	private static String sid;

	@BeforeAll
	static void start() throws Exception {
		startServer(0);
		gui = startProgram();
		HttpURLConnection login = post("login", "user=" + USER + "&pass=" + PASSWORD);
		// Splitting on '=' or ';' leaves the cookie's value at index 1. For example, "SID=abc;
		// Path=/" gives ["SID", "abc", " Path", "/"], and index 1 is "abc".
		sid = login.getHeaderField("Set-Cookie").split("[=;]")[1];
		post("galleries/create", "name=Holidays");
		post("galleries/create", "name=Cats");
	}

	private static HttpURLConnection post(String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/imagehost/" + path).openConnection();
		// Redirects are not followed, so the caller sees the answer to this request itself, such
		// as a 302, not the page it points to.
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		c.setRequestProperty("Cookie", "SID=" + sid);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// Reading the response code makes the request complete before the caller goes on.
		c.getResponseCode();
		return c;
	}

	/**
	 * @return the names of the files in the account's gallery of that name
	 */
	private static List<String> gallery(String name) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/imagehost/galleries").openConnection();
		c.setRequestProperty("Cookie", "SID=" + sid);
		// The gallery name goes into the pattern as it is, so the names the tests use are plain
		// words. Group 1 is the numeric id in the gallery's link.
		Matcher m = Pattern.compile("gallery/(\\d+)\">" + name + "<").matcher(new String(c.getInputStream().readAllBytes()));
		assertTrue(m.find(), "no gallery " + name);
		List<String> files = new ArrayList<String>();
		// Group 1 is each list link's text, taken as a file name.
		Matcher f = Pattern.compile("<li><a href=\"[^\"]+\">([^<]+)</a>").matcher(get("http://localhost/imagehost/gallery/" + m.group(1)));
		while (f.find())
			files.add(f.group(1));
		// Sorting makes the comparison independent of the order in which the host lists the files.
		files.sort(null);
		return files;
	}

	/**
	 * Uploads the files with the gallery option of that name, loading the galleries first.
	 */
	private static void upload(String option, String newGallery, String... files) throws Exception {
		// The full name is needed because this class's own upload method hides the statically
		// imported one.
		jbiu.TestSupport.upload(gui, "Image host, with account", images(files));
		PrepareUploadGUI dialog = window(PrepareUploadGUI.class);
		// The gallery option combo is found by its first item being a GalleryOption.
		JComboBox<?> options = edt(() -> find(dialog, JComboBox.class, c -> c.getItemAt(0) instanceof GalleryOption));
		// Holds the names of any threads other than the event dispatch thread that changed the
		// combo's model. It must stay empty.
		List<String> offTheSwingThread = new ArrayList<String>();
		options.getModel().addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				contentsChanged(e);
			}

			public void intervalRemoved(ListDataEvent e) {
				contentsChanged(e);
			}

			public void contentsChanged(ListDataEvent e) {
				if (!SwingUtilities.isEventDispatchThread())
					offTheSwingThread.add(Thread.currentThread().getName());
			}
		});
		edt(() -> {
			button(dialog, "Load").doClick();
			return null;
		});
		// A login dialog appears only while the member host has no cookies, so the first call logs
		// in and later calls reuse the session.
		if (ConfigModel.getUploaderConfig("imagehost-member").getCookies() == null) {
			LoginDialog login = window(LoginDialog.class);
			edt(() -> {
				findAll(login, JTextField.class).get(0).setText(USER);
				findAll(login, JTextField.class).get(1).setText(PASSWORD);
				button(login, "OK").doClick();
				return null;
			});
		}
		// At least 4 items: the two galleries made in start plus the "New gallery" and "No
		// gallery" options the test picks. The count grows as galleries are added, hence >= rather
		// than ==.
		waitFor("the galleries", () -> options.getItemCount() >= 4);
		assertEquals(List.of(), offTheSwingThread);
		edt(() -> {
			for (int i = 0; i < options.getItemCount(); i++)
				if (options.getItemAt(i).toString().equals(option))
					options.setSelectedIndex(i);
			// Upload is clicked through invokeLater so a NewGalleryGUI it opens can be handled
			// from the test thread.
			SwingUtilities.invokeLater(() -> button(dialog, "Upload").doClick());
			return null;
		});
		// Only "New gallery" asks for a name, so callers pass null for every other option.
		if (newGallery != null) {
			NewGalleryGUI name = window(NewGalleryGUI.class);
			edt(() -> {
				find(name, JTextField.class, f -> true).setText(newGallery);
				button(name, "OK").doClick();
				return null;
			});
		}
		awaitLinkCollector();
	}

	@Test
	@Order(1)
	void uploadsGoIntoTheChosenOrANewGalleryOfTheAccount() throws Exception {
		upload("Holidays", null, "a.png", "b.png");
		assertEquals(List.of("a.png", "b.png"), gallery("Holidays"));
		upload("New gallery", "Trip", "c.png");
		assertEquals(List.of("c.png"), gallery("Trip"));
		upload("New gallery", "Party", "d.png");
		assertEquals(List.of("d.png"), gallery("Party"));
		// With "No gallery", e.png does not end up in Holidays, which still holds only a.png and
		// b.png.
		upload("No gallery", null, "e.png");
		assertEquals(List.of("a.png", "b.png"), gallery("Holidays"));
		// The empty Cats gallery is listed too, next to the two galleries created through uploads.
		assertEquals(List.of("Cats", "Holidays", "Party", "Trip"), names(loadGalleries()));
	}

	private static List<ExistingGallery> loadGalleries() throws Exception {
		return GalleryLoader.loadExistingGalleries(ConfigModel.getUploaderConfig("imagehost-member"));
	}

	private static List<String> names(List<ExistingGallery> galleries) {
		List<String> names = new ArrayList<String>();
		for (ExistingGallery g : galleries)
			names.add(g.getDispName());
		names.sort(null);
		return names;
	}

	@Test
	@Order(2)
	void aNewGalleryTheHostDoesNotListIsAnError() throws Exception {
		UploaderConfig cfg = ConfigModel.getUploaderConfig("imagehost-member");
		GalleryConfig gcfg = cfg.getGalleryConfig();
		// The create URL is kept so the finally block can put it back on the shared config.
		String createUrl = gcfg.getCreateUrl();
		// The terms page does not list a gallery named "Lost", so creating it must end in an
		// IOException.
		gcfg.setCreateUrl("http://localhost/imagehost/tos");
		try {
			assertThrows(IOException.class, () -> GalleryLoader.createNewGallery(cfg,
					Map.of("$FILE#galleryName", "Lost"), loadGalleries()));
		} finally {
			gcfg.setCreateUrl(createUrl);
		}
	}
}
