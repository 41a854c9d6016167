/*
 * Tests the account flow of the "Image host, with account" host through the GUI: the login dialog
 * that an upload opens, the saved account file, its reuse after restarts, editing and removing the
 * account on its settings page, and the end of the server session when the program closes. The
 * tests run in a fixed order, and the second one starts from the program state that the first one
 * left behind.
 */
package jbiu.gui;

import static jbiu.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import jbiu.gui.settings.SettingsDialog;
import jbiu.io.account.AccountManager;
import jbiu.model.ConfigModel;
import jbiu.model.UploaderConfig;
import jbiu.model.template.LinkTemplate;
import shoshone.httpclient.Cookie;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GUILoginManagerTest {
	private static final String HOST = "Image host, with account";
	private static UploaderGUI gui;

	@BeforeAll
	static void start() throws Exception {
		startServer(0);
		gui = startProgram();
	}

	private static List<String> links() {
		return ConfigModel.getUploaderConfig("imagehost-member").getLinkCollector().getLinks(0,
				new LinkTemplate("none", null));
	}

	/**
	 * Uploads the file with "no gallery" chosen in the prepare dialog.
	 */
	private static void uploadWithoutGallery(String file) throws Exception {
		// This host opens a prepare dialog; Upload is pressed with its fields left at their
		// defaults.
		upload(gui, HOST, images(file));
		PrepareUploadGUI dialog = window(PrepareUploadGUI.class);
		edt(() -> {
			button(dialog, "Upload").doClick();
			return null;
		});
	}

	/**
	 * Answers the login dialog; a null password cancels it.
	 */
	private static void login(String password) throws Exception {
		LoginDialog dialog = window(LoginDialog.class);
		edt(() -> {
			// The user field is the text field that is not a JPasswordField, since JPasswordField
			// extends JTextField.
			find(dialog, JTextField.class, f -> !(f instanceof JPasswordField)).setText(USER);
			if (password == null) {
				button(dialog, "Cancel").doClick();
			} else {
				find(dialog, JPasswordField.class, f -> true).setText(password);
				button(dialog, "OK").doClick();
			}
			return null;
		});
	}

	private static SettingsDialog openLoginManager() throws Exception {
		// Posted with invokeLater, because the click opens a dialog that window then waits for.
		SwingUtilities.invokeLater(() -> gui.getJMenuBar().getMenu(0).getItem(0).doClick());
		return window(SettingsDialog.class);
	}

	@Test
	@Order(1)
	void aHostWithALoginUploadsOnlyAfterTheRightOne() throws Exception {
		// A cancelled or refused login ends the upload without a link, yet the collector still
		// opens, so the link list stays empty until the right password is given.
		uploadWithoutGallery("cancelled.png");
		login(null);
		awaitLinkCollector();
		uploadWithoutGallery("refused.png");
		login("wrong password");
		assertEquals("The login failed.", closeMessage());
		awaitLinkCollector();
		assertTrue(links().isEmpty());

		uploadWithoutGallery("a.png");
		login(PASSWORD);
		awaitLinkCollector();
		assertEquals(1, links().size());
		// The view page names the user who uploaded the file.
		assertTrue(get(links().get(0)).contains("Uploaded by " + USER));
	}

	@Test
	@Order(2)
	void theSavedLoginIsUsedAfterARestartEditedOnItsPageAndLoggedOutOnClosing() throws Exception {
		SettingsDialog settings = openLoginManager();
		// Posted without waiting, since one of the clicks opens a message that closeMessage then
		// closes.
		SwingUtilities.invokeLater(() -> {
			button(settings, "User").doClick();
			button(settings, "Password").doClick();
		});
		closeMessage();
		edt(() -> {
			button(settings, "OK").doClick();
			return null;
		});

		gui = restartProgram(gui);
		uploadWithoutGallery("b.png");
		login(PASSWORD);
		awaitLinkCollector();
		// The account file has 3 lines, the user name first, and does not contain the password as
		// typed.
		Path account = config("accounts/imagehost-member.logindata");
		List<String> lines = Files.readAllLines(account);
		assertEquals(3, lines.size());
		assertEquals(USER, lines.get(0));
		assertFalse(Files.readString(account).contains(PASSWORD));

		// No login call after this restart: the saved account is used on its own, and the newest
		// link is the page of c.png.
		gui = restartProgram(gui);
		uploadWithoutGallery("c.png");
		awaitLinkCollector();
		assertTrue(get(links().get(links().size() - 1)).contains("<h1>c.png</h1>"));

		SettingsDialog page = openLoginManager();
		edt(() -> {
			// The page shows the saved password as it was typed.
			assertEquals(PASSWORD, new String(find(page, JPasswordField.class, f -> true).getPassword()));
			find(page, JTextField.class, f -> USER.equals(f.getText())).setText("bob");
			find(page, JPasswordField.class, f -> true).setText("p\u00e4sswort");
			button(page, "OK").doClick();
			return null;
		});
		// The dialog saves its pages on the Swing thread once the click has hidden it.
		assertEquals("bob", edt(() -> AccountManager.getUser("imagehost-member")));
		SettingsDialog edited = openLoginManager();
		edt(() -> {
			assertEquals("p\u00e4sswort", new String(find(edited, JPasswordField.class, f -> true).getPassword()));
			// An empty user name on OK removes the account, and its file is deleted later, so the
			// test waits for that.
			find(edited, JTextField.class, f -> "bob".equals(f.getText())).setText("");
			button(edited, "OK").doClick();
			return null;
		});
		waitFor("the account removed", () -> !Files.exists(account));

		UploaderConfig cfg = ConfigModel.getUploaderConfig("imagehost-member");
		// Keeps the value of the last SID cookie the config holds, to reuse after closing.
		String sid = null;
		for (Cookie c : cfg.getCookies())
			sid = c.getName().equals("SID") ? c.getValue() : sid;
		closeProgram(gui);
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/imagehost/members/").openConnection();
		c.setRequestProperty("Cookie", "SID=" + sid);
		// The old session cookie is answered with 403 once the program has closed, so closing
		// logged the session out.
		assertEquals(403, c.getResponseCode());
	}
}
