/*
 * Checks that the uploader starts with its main window and comes back as it was closed, that a
 * look picked in the View menu only takes effect after a restart, and that link templates are read
 * from the modifiers setting. One program instance is started once for the whole class and shared
 * by all three tests. The first test changes the window's bounds and opens a folder, restarts, and
 * then checks the settings file, hosts.xml and the restored window. The third test works on the
 * settings of JBIU.getInstance() and does not touch the window.
 */
package jbiu.init;

import static jbiu.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import gui.filetree.FileTree;
import jbiu.gui.GUIUploaderConfig;
import jbiu.gui.UploaderGUI;
import jbiu.model.template.LinkTemplate;

class JBIUTest {
	/**
	 * Shared by every test and replaced on each restartProgram call, so a test that runs after a
	 * restart works with the new window, not the closed one.
	 */
	private static UploaderGUI gui;

	@BeforeAll
	static void start() throws Exception {
		gui = startProgram();
	}

	@Test
	void startShowsTheMainWindowAndComesBackAsItWasClosed() throws Exception {
		// gui.xml must already exist in the configuration folder after startProgram, before
		// anything is changed.
		assertTrue(Files.exists(config("gui.xml")));
		List<String> hosts = edt(() -> {
			JTabbedPane tabs = find(gui, JTabbedPane.class, t -> true);
			assertEquals("Choose files", tabs.getTitleAt(0));
			assertEquals("Transfers", tabs.getTitleAt(1));
			JMenuBar menus = gui.getJMenuBar();
			assertEquals("File", menus.getMenu(0).getText());
			assertEquals("Login manager", menus.getMenu(0).getItem(0).getText());
			assertEquals("Settings", menus.getMenu(0).getItem(1).getText());
			assertEquals("Update", menus.getMenu(0).getItem(2).getText());
			assertEquals("View", menus.getMenu(1).getText());
			// The host combo box is found by its first item being a GUIUploaderConfig, not by its
			// position in the window.
			JComboBox<?> cb = find(gui, JComboBox.class, c -> c.getItemAt(0) instanceof GUIUploaderConfig);
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < cb.getItemCount(); i++)
				names.add(cb.getItemAt(i).toString());
			return names;
		});
		// Names are compared in the combo's own order, so a change to the hosts' order fails this
		// test.
		assertEquals(List.of("-- simulator --", "Image host", "Image host, with account",
				"Image host, with title and rating"), hosts);

		// The parent of the first path that images returns is the folder that is opened in the
		// file tree and expected back after the restart.
		Path folder = images("a.png")[0].getParent();
		edt(() -> {
			gui.setBounds(40, 50, 700, 500);
			find(gui, FileTree.class, t -> true).expandFileTree(folder);
			return null;
		});
		// restartProgram hands back a new UploaderGUI, and assigning it to gui keeps the field
		// pointing at the live window.
		gui = restartProgram(gui);
		assertTrue(Files.readString(config("settings.properties")).contains("windowWidth=700"));
		assertTrue(Files.exists(config("hosts.xml")), "fetched for the logout on closing");
		assertEquals(new Rectangle(40, 50, 700, 500), gui.getBounds());
		// After the restart the folder opened before closing is the tree's selected folder.
		assertEquals(folder, edt(() -> find(gui, FileTree.class, t -> true).getSelectedDir()));
	}

	@Test
	void aLookChosenInViewIsInEffectAfterARestart() throws Exception {
		String nimbus = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
		// The click is queued with invokeLater and not waited for, so the test thread is free to
		// look for the JDialog the click opens.
		SwingUtilities.invokeLater(() -> find(gui.getJMenuBar().getMenu(1), JRadioButtonMenuItem.class,
				i -> i.getText().equals("Nimbus")).doClick());
		JDialog message = window(JDialog.class);
		edt(() -> {
			button(message, "OK").doClick();
			return null;
		});
		// The chosen look is already stored in the settings once the message is confirmed.
		assertEquals(nimbus, JBIU.getInstance().getSettings().getString("lookAndFeel"));
		// The running look and feel is still not Nimbus at this point.
		assertTrue(!UIManager.getLookAndFeel().getClass().getName().equals(nimbus));
		gui = restartProgram(gui);
		// Only the restarted program has Nimbus set in UIManager.
		assertEquals(nimbus, UIManager.getLookAndFeel().getClass().getName());
	}

	@Test
	void aLinkTemplateMayHaveAnEmptyExpressionOrHashesInIt() {
		// Each modifier is stored as a name, a '#' and an expression. "empty#" has nothing after
		// its '#' and gives an empty expression. "tagged#$LINK$ #1" keeps its later '#', so the
		// expression is "$LINK$ #1".
		JBIU.getInstance().getSettings().set("modifiers", new String[] { "empty#", "tagged#$LINK$ #1" });
		List<LinkTemplate> templates = JBIU.getInstance().loadModifiers();
		assertEquals("", templates.get(0).getValue2());
		assertEquals("$LINK$ #1", templates.get(1).getValue2());
	}
}
