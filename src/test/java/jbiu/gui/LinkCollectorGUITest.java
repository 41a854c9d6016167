/*
 * Tests the link collector window: copying a host's direct links through a chosen template to the
 * clipboard, copying only the selected links from the list's popup menu, appending links to a
 * file, the message on a failed save, and clearing on close. A model test checks templates that
 * combine a link with the view link of the same entry. Before the tests a template is added to the
 * settings and the program is restarted so that it loads it.
 */
package jbiu.gui;

import static jbiu.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jbiu.init.JBIU;
import jbiu.model.UploadLinkCollector;
import jbiu.model.template.LinkTemplate;
import model.transfer.linkcollector.LinkCollectorEntry;

class LinkCollectorGUITest {
	private static UploaderGUI gui;

	@BeforeAll
	static void start() throws Exception {
		startServer(0);
		gui = startProgram();
		// The template wraps each $LINK$ in [img] tags, as the clipboard check below shows; the
		// restart makes the program read it.
		JBIU.getInstance().getSettings().set("modifiers", new String[] { "BBCode#[img]$LINK$[/img]" });
		gui = restartProgram(gui);
	}

	private static String clipboard() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	private static void save(LinkPanel panel, Path file) throws Exception {
		SwingUtilities.invokeLater(() -> button(panel, "Save").doClick());
		// Save opens a modal file chooser, so the click is posted and the chooser found by
		// polling.
		waitFor("the file chooser", () -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !findAll((JDialog) w, JFileChooser.class).isEmpty())
					return true;
			return false;
		});
		JDialog d = window(JDialog.class);
		edt(() -> {
			// Append is checked so that a second save to the same file adds the links after the
			// first.
			find(d, JCheckBox.class, c -> c.getText().equals("Append")).setSelected(true);
			JFileChooser chooser = find(d, JFileChooser.class, c -> true);
			chooser.setSelectedFile(file.toFile());
			chooser.approveSelection();
			return null;
		});
		// After the chooser hides, the empty edt call waits for the save that its approval queued.
		waitFor("the chooser closed", () -> !d.isShowing());
		edt(() -> null);
	}

	@Test
	void theLinksOfEachTypeAreCopiedThroughTheTemplateAndSaved() throws Exception {
		upload(gui, "Image host", images("a.png", "b.png", "c.png"));
		LinkCollectorGUI lc = window(LinkCollectorGUI.class);
		LinkPanel direct = edt(() -> {
			JComboBox<?> hosts = find(lc, JComboBox.class, c -> c.getItemAt(0) instanceof GUIUploaderConfig);
			// Index 1 of the host box and the second LinkPanel are chosen, and index 1 in the
			// panel's own combo box picks the template added at start.
			hosts.setSelectedIndex(1);
			LinkPanel panel = findAll(lc, LinkPanel.class).get(1);
			find(panel, JComboBox.class, c -> true).setSelectedIndex(1);
			button(panel, "Copy").doClick();
			return panel;
		});
		List<String> links = directLinks();
		List<String> wrapped = new ArrayList<String>();
		for (String l : links)
			wrapped.add("[img]" + l + "[/img]");
		assertEquals(String.join("\n", wrapped), clipboard());

		edt(() -> {
			JList<?> list = find(direct, JList.class, l -> true);
			list.setSelectedIndices(new int[] { 0, 2 });
			// The last argument marks the press at (5, 5) as a popup trigger, which opens the
			// list's popup menu; that menu is the first element of the selected menu path.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true));
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			find(popup, JMenuItem.class, i -> i.getText().equals("Copy selected")).doClick();
			popup.setVisible(false);
			return null;
		});
		assertEquals(wrapped.get(0) + "\n" + wrapped.get(2), clipboard());

		Path file = Files.createTempDirectory("links").resolve("links.txt");
		save(direct, file);
		// Saving twice with Append writes each link twice, and as plain links: the file gets
		// links, not wrapped.
		save(direct, file);
		List<String> twice = new ArrayList<String>(links);
		twice.addAll(links);
		assertEquals(twice, Files.readAllLines(file));
		// A file path under a regular file cannot be created, so saving fails and shows a message
		// starting "Saving failed:".
		save(direct, file.resolve("in-a-file.txt"));
		assertTrue(closeMessage().startsWith("Saving failed:"));

		edt(() -> {
			// With Clear on close pressed, closing empties the host's links.
			button(lc, "Clear on close").doClick();
			button(lc, "Close").doClick();
			return null;
		});
		assertEquals(List.of(), directLinks());
	}

	private static List<String> directLinks() {
		return jbiu.model.ConfigModel.getUploaderConfig("imagehost").getLinkCollector().getLinks(1,
				new LinkTemplate("none", null));
	}

	@Test
	void aTemplateTakesTheLinkOfItsTypeAndTheViewLinkOfItsFile() {
		UploadLinkCollector lc = new UploadLinkCollector();
		for (String name : new String[] { "a", "b", "c" }) {
			LinkCollectorEntry e = new LinkCollectorEntry(2);
			e.setLink(0, "view/" + name);
			e.setLink(1, "img/" + name);
			lc.addEntry(e);
		}
		LinkTemplate both = new LinkTemplate("both", "[url=$VIEWLINK$]$LINK$[/url]");
		// Indices 0 and 2 pick the entries, type 1 fills $LINK$, and $VIEWLINK$ takes link 0 of
		// the same entry.
		assertEquals(List.of("[url=view/a]img/a[/url]", "[url=view/c]img/c[/url]"),
				lc.getLinks(new int[] { 0, 2 }, 1, both));
		assertEquals(List.of("view/a", "view/b", "view/c"), lc.getLinks(0, new LinkTemplate("none", null)));
	}
}
