/*
 * Shared helpers for the GUI tests: they start the local image host server, launch the program
 * through its main with a fresh temporary home, drive Swing components by searching the component
 * tree, and fetch URLs over HTTP. Every helper that touches Swing goes through edt, which runs a
 * Callable on the event dispatch thread with invokeAndWait and rethrows its exception on the
 * caller's thread. The waiting helpers poll every 50 ms for up to 30 seconds, so tests can wait
 * for windows and dialogs that open later. The server field and the user.home property are static
 * state that every test class using these helpers shares, and restartProgram depends on the home
 * that startProgram set.
 */
package jbiu;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import imagehost.ImageHostServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import gui.filetree.FileTree;
import jbiu.gui.GUIUploaderConfig;
import jbiu.gui.LinkCollectorGUI;
import jbiu.gui.UploaderGUI;
import jbiu.init.JBIU;

/**
 * Starts the stand-in image host and the program as its main does, in a home of its own, and
 * drives the program's windows.
 */
public class TestSupport {
	/**
	 * The credentials the server is started with; the login tests type them into the program's
	 * login dialog.
	 */
	public static final String USER = "alice", PASSWORD = "thirteen-char";

	/**
	 * The server from the latest startServer call.
	 */
	public static ImageHostServer server;

	/**
	 * Starts the server on port 80 with the credentials above; bytesPerSecond is passed to the
	 * server unchanged, and the tests pass 0 or 40000.
	 */
	public static void startServer(long bytesPerSecond) throws IOException {
		server = new ImageHostServer(80, USER, PASSWORD, bytesPerSecond);
		server.start();
	}

	/**
	 * Starts the program with an empty home folder.
	 */
	public static UploaderGUI startProgram() throws Exception {
		// Pointing user.home at a new temporary directory gives each start an empty configuration
		// home; restartProgram leaves it set, so a restart sees what the earlier run saved.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		JBIU.main(new String[0]);
		// main can return before the window shows, so window polls until an UploaderGUI is
		// showing.
		return window(UploaderGUI.class);
	}

	/**
	 * Closes the main window as its close button does, with the program's exit held back, and
	 * starts the program again in the same home.
	 */
	public static UploaderGUI restartProgram(UploaderGUI gui) throws Exception {
		closeProgram(gui);
		JBIU.main(new String[0]);
		return window(UploaderGUI.class);
	}

	/**
	 * The SecurityManager API is deprecated for removal, and this annotation silences that
	 * warning.
	 */
	@SuppressWarnings("removal")
	public static void closeProgram(UploaderGUI gui) throws Exception {
		// Installed before closing so that the program's exit call throws a SecurityException
		// instead of ending the test JVM; checkPermission is left empty so every other check
		// passes.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Calls windowClosing on each listener, as the close button would; the
			// SecurityException from checkExit reaches the catch below because edt rethrows it.
			edt(() -> {
				for (WindowListener l : gui.getWindowListeners())
					l.windowClosing(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING));
				return null;
			});
			// Reaching this line means the closing code never tried to exit.
			fail("the program went on after closing");
		} catch (SecurityException exit) {
			// The exit was stopped, so the window is disposed here; otherwise window() could find
			// this old UploaderGUI still showing after a restart.
			gui.dispose();
		} finally {
			// Removed in finally so that later exits in the test run are not blocked.
			System.setSecurityManager(null);
		}
	}

	/**
	 * Resolves a relative name such as "accounts/imagehost-member.logindata" against the program's
	 * configuration folder.
	 */
	public static Path config(String file) {
		return JBIU.getInstance().getConfigurationPath().resolve(file);
	}

	public static Path[] images(String... names) throws IOException {
		Path dir = Files.createTempDirectory("images");
		Path[] files = new Path[names.length];
		// Seeding with the number of names makes the same call produce the same bytes; file i
		// holds 100000 + i * 1000 random bytes, so a.png, b.png and c.png have 100000, 101000 and
		// 102000 bytes.
		Random rnd = new Random(names.length);
		for (int i = 0; i < names.length; i++) {
			byte[] data = new byte[100000 + i * 1000];
			rnd.nextBytes(data);
			files[i] = Files.write(dir.resolve(names[i]), data);
		}
		return files;
	}

	/**
	 * Chooses the host and the files in the "Choose files" tab and presses Upload, on the Swing
	 * thread without waiting for it: a dialog may open.
	 */
	public static void upload(UploaderGUI gui, String host, Path... files) throws Exception {
		// Host, folder and rows are chosen in one Swing call, so the file list is filled from the
		// expanded folder before its rows are matched.
		edt(() -> {
			// The host box is the combo box whose first item is a GUIUploaderConfig; the item
			// whose text equals host is selected, and if several match the last one wins.
			JComboBox<?> hosts = find(gui, JComboBox.class, c -> c.getItemAt(0) instanceof GUIUploaderConfig);
			for (int i = 0; i < hosts.getItemCount(); i++)
				if (hosts.getItemAt(i).toString().equals(host))
					hosts.setSelectedIndex(i);
			// Only the first file's folder is opened, so all files must share one folder, as
			// images() creates them.
			find(gui, FileTree.class, c -> true).expandFileTree(files[0].getParent());
			// The file list is the table with 3 columns; a row is selected when its first column
			// equals a file's name.
			JTable list = find(gui, JTable.class, t -> t.getColumnCount() == 3);
			list.clearSelection();
			for (Path f : files)
				for (int row = 0; row < list.getRowCount(); row++)
					if (list.getValueAt(row, 0).equals(f.getFileName().toString()))
						list.addRowSelectionInterval(row, row);
			return null;
		});
		// Posted with invokeLater rather than edt, because the click can open a modal dialog and
		// invokeAndWait would then block until it closed.
		SwingUtilities.invokeLater(() -> button(gui, "Upload").doClick());
	}

	/**
	 * Waits for the link collector, which opens when all uploads have ended, and closes it.
	 */
	public static void awaitLinkCollector() throws Exception {
		// After it shows, the collector is hidden, so the next awaitLinkCollector waits for it to
		// show again instead of finding this one.
		LinkCollectorGUI lc = window(LinkCollectorGUI.class);
		edt(() -> {
			lc.setVisible(false);
			return null;
		});
	}

	/**
	 * Exceptions thrown by call, checked or not, are kept and rethrown here; an assertion failure
	 * is an Error, not an Exception, so it leaves invokeAndWait as an InvocationTargetException
	 * instead.
	 */
	public static <T> T edt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	/**
	 * A condition that is already true returns at once; otherwise it is polled every 50 ms and the
	 * test fails with "timed out waiting for" plus what after 30 seconds.
	 */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/**
	 * @return the showing window of that type, once one shows
	 */
	public static <T extends Window> T window(Class<T> type) throws InterruptedException {
		// When several showing windows match, the last one in Window.getWindows order is returned.
		AtomicReference<T> found = new AtomicReference<T>();
		waitFor(type.getSimpleName(), () -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found.set(type.cast(w));
			return found.get() != null;
		});
		return found.get();
	}

	/**
	 * @return the text of the message shown, after closing it
	 */
	public static String closeMessage() throws Exception {
		// The dialog is looked up again after the wait, so d is the one showing now.
		waitFor("a message", () -> messageDialog() != null);
		JDialog d = messageDialog();
		return edt(() -> {
			// The text is read before OK is clicked, since the click closes the dialog.
			String message = find(d, JOptionPane.class, p -> true).getMessage().toString();
			button(d, "OK").doClick();
			return message;
		});
	}

	/**
	 * A message dialog is any showing JDialog with a JOptionPane anywhere inside it; the first one
	 * found is returned, or null when none shows.
	 */
	private static JDialog messageDialog() {
		for (Window w : java.awt.Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && !findAll((JDialog) w, JOptionPane.class).isEmpty())
				return (JDialog) w;
		return null;
	}

	public static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * Returns the first match in depth-first component order and fails the test, naming the type
	 * and root, when nothing matches.
	 */
	public static <T> T find(Container root, Class<T> type, Predicate<? super T> p) {
		List<T> all = findAll(root, type);
		all.removeIf(c -> !p.test(c));
		assertTrue(!all.isEmpty(), "no " + type.getSimpleName() + " in " + root);
		return all.get(0);
	}

	public static <T> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A JMenu keeps its items in a popup rather than as child components, so getMenuComponents
		// is added to reach menu items.
		List<Component> children = new ArrayList<Component>(Arrays.asList(root.getComponents()));
		if (root instanceof JMenu)
			children.addAll(Arrays.asList(((JMenu) root).getMenuComponents()));
		// Each child is tested before its own children are searched, so a match comes before any
		// match inside it.
		for (Component c : children) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(findAll((Container) c, type));
		}
		return found;
	}

	public static String get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// For a status of 400 or above getInputStream throws, so the error stream is read instead,
		// and the body of the error page is returned.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/**
	 * Unlike get, an error status here makes openStream throw an IOException.
	 */
	public static byte[] getBytes(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
