/*
 * Tests the upload path of the main window against the local image host: the file list filled from
 * the tree, the rows of the upload table and the log, the links left in the link collector, the
 * prepare dialog that sets per-file tokens, its Cancel button, and the useDefaultTokens setting.
 * One server and one program run for the whole class, so the link collectors keep the links of
 * earlier tests; the checks pick links by file name or take the newest one.
 */
package jbiu.gui;

import static jbiu.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import gui.filelist.FileList;
import gui.filetree.FileTree;
import gui.util.tablemodel.ObjectTableModel;
import jbiu.model.ConfigModel;
import jbiu.model.JBIUModel;
import jbiu.model.UploaderConfig;
import jbiu.model.template.LinkTemplate;

class FileChooserPanelTest {
	/**
	 * A template without a value, used to read the links as they were stored.
	 */
	private static final LinkTemplate NONE = new LinkTemplate("none", null);
	private static UploaderGUI gui;

	@BeforeAll
	static void start() throws Exception {
		// 0 is passed as the server's bytes per second here.
		startServer(0);
		gui = startProgram();
	}

	@Test
	void choosingAFolderListsItsFilesForSelection() throws Exception {
		Path[] files = images("a.png", "b.png", "c.png");
		Path[] selected = edt(() -> {
			find(gui, FileTree.class, t -> true).expandFileTree(files[0].getParent());
			JTable list = find(gui, JTable.class, t -> t.getColumnCount() == 3);
			assertEquals(3, list.getRowCount());
			assertEquals("b.png", list.getValueAt(1, 0));
			// The first file from images() is 100000 bytes, and 100000 / 1024 = 97.66, shown as
			// "97.7 KB".
			assertEquals("97.7 KB", list.getValueAt(0, 1));
			list.setRowSelectionInterval(0, 0);
			list.addRowSelectionInterval(2, 2);
			// The FileList's selected files follow the table's row selection: rows 0 and 2 give
			// a.png and c.png.
			return find(gui, FileList.class, l -> true).getSelectedFiles();
		});
		assertArrayEquals(new Path[] { files[0], files[2] }, selected);
	}

	@Test
	void uploadsToAHostShowTheirRowsAndLeaveTheirLinksInTheLinkCollector() throws Exception {
		Path[] files = images("a.png", "b.png", "c.png");
		List<Object> rowsAdded = new ArrayList<Object>();
		edt(() -> {
			// The upload table is the one backed by an ObjectTableModel; the listener records
			// column 1 of each inserted row, in order of insertion.
			ObjectTableModel<?> rows = (ObjectTableModel<?>) find(gui, JTable.class,
					t -> t.getModel() instanceof ObjectTableModel).getModel();
			rows.addTableModelListener(e -> {
				if (e.getType() == TableModelEvent.INSERT)
					rowsAdded.add(rows.getValueAt(e.getFirstRow(), 1));
			});
			return null;
		});
		// upload returns before any upload starts; awaitLinkCollector blocks until the collector
		// shows once all have ended.
		upload(gui, "Image host", files);
		awaitLinkCollector();
		assertEquals(List.of("a.png", "b.png", "c.png"), rowsAdded);
		String log = edt(() -> find(gui, JTextArea.class, t -> true).getText());
		UploaderConfig cfg = ConfigModel.getUploaderConfig("imagehost");
		// Link type 0 holds the view page links and type 1 the direct image links, as the checks
		// below use them.
		List<String> views = cfg.getLinkCollector().getLinks(0, NONE);
		List<String> direct = cfg.getLinkCollector().getLinks(1, NONE);
		assertEquals(3, views.size());
		for (Path f : files)
			assertTrue(log.contains("Finished: " + f.getFileName()));
		for (int i = 0; i < 3; i++) {
			byte[] served = getBytes(direct.get(i));
			// The last path part of a direct link is the file name, so each served file is
			// compared with the local file of that name and the link order need not match the
			// files.
			String name = direct.get(i).substring(direct.get(i).lastIndexOf('/') + 1);
			assertArrayEquals(Files.readAllBytes(files[0].resolveSibling(name)), served);
			assertTrue(get(views.get(i)).contains("<h1>" + name + "</h1>"));
		}
	}

	@Test
	void theSimulatorsAnswerIsTheLink() throws Exception {
		Path[] files = images("sim.png");
		upload(gui, "-- simulator --", files);
		awaitLinkCollector();
		List<String> links = ConfigModel.getSimulator().getLinkCollector().getLinks(0, NONE);
		// The simulator's answer becomes the link: a localhost URL under simulator_imagehost/i/
		// that serves the uploaded bytes.
		assertTrue(links.get(0).startsWith("http://localhost/simulator_imagehost/i/"));
		assertArrayEquals(Files.readAllBytes(files[0]), getBytes(links.get(0)));
	}

	@Test
	void thePrepareDialogGivesEachFileItsOwnTokens() throws Exception {
		Path[] files = images("a.png", "b.png", "c.png");
		// This host needs tokens, so a PrepareUploadGUI opens before anything is uploaded.
		upload(gui, "Image host, with title and rating", files);
		PrepareUploadGUI dialog = window(PrepareUploadGUI.class);
		edt(() -> {
			List<JTextField> fields = findAll(dialog, JTextField.class);
			// Field 0 is the shared row; Apply copies its text to each file's row, counting from
			// 5, so a.png gets "pic 5 a.png" and c.png "pic 7 c.png", and then field 2 gives b.png
			// its own title.
			fields.get(0).setText("pic $counter;start=5$ $filename$");
			button(dialog, "Apply").doClick();
			fields.get(2).setText("made by hand");
			List<JComboBox> ratings = findAll(dialog, JComboBox.class);
			ratings.get(0).setSelectedIndex(1);
			ratings.get(1).setSelectedIndex(0);
			button(dialog, "Upload").doClick();
			return null;
		});
		awaitLinkCollector();
		List<String> pages = new ArrayList<String>();
		for (String link : ConfigModel.getUploaderConfig("imagehost-titled").getLinkCollector().getLinks(0, NONE))
			pages.add(get(link));
		// Pages are sorted by their text from <h1> on, which begins with the file name, so they
		// come in the order a, b, c whatever the order of the links.
		pages.sort((p, q) -> p.substring(p.indexOf("<h1>")).compareTo(q.substring(q.indexOf("<h1>"))));
		assertTrue(pages.get(0).contains("title: pic 5 a.png") && pages.get(0).contains("rating: family"));
		assertFalse(pages.get(0).contains("adult: confirmed"));
		assertTrue(pages.get(1).contains("title: made by hand") && pages.get(1).contains("adult: confirmed"));
		assertTrue(pages.get(2).contains("title: pic 7 c.png") && pages.get(2).contains("rating: adult"));
	}

	@Test
	void cancelInThePrepareDialogAddsNoUpload() throws Exception {
		List<Object> rowsAdded = new ArrayList<Object>();
		edt(() -> {
			// Only INSERT events are counted; updates to existing rows do not matter.
			find(gui, JTable.class, t -> t.getModel() instanceof ObjectTableModel).getModel().addTableModelListener(e -> {
				if (e.getType() == TableModelEvent.INSERT)
					rowsAdded.add(e.getFirstRow());
			});
			return null;
		});
		upload(gui, "Image host, with title and rating", images("cancelled.png"));
		PrepareUploadGUI dialog = window(PrepareUploadGUI.class);
		edt(() -> {
			button(dialog, "Cancel").doClick();
			return null;
		});
		// The pause leaves time for a row to be added; the empty edt call then waits until the
		// events queued before it have run.
		Thread.sleep(500);
		edt(() -> null);
		assertEquals(List.of(), rowsAdded);
		// A direct link ends with the file name, so no link may end in /cancelled.png.
		for (String link : ConfigModel.getUploaderConfig("imagehost-titled").getLinkCollector().getLinks(1, NONE))
			assertFalse(link.endsWith("/cancelled.png"));
	}

	@Test
	void withDefaultTokensTheHostGetsThemWithoutADialog() throws Exception {
		// Reset in finally so the other tests of this class still get the prepare dialog.
		JBIUModel.getSettings().set("useDefaultTokens", true);
		try {
			upload(gui, "Image host, with title and rating", images("d.png"));
			awaitLinkCollector();
		} finally {
			JBIUModel.getSettings().set("useDefaultTokens", false);
		}
		List<String> links = ConfigModel.getUploaderConfig("imagehost-titled").getLinkCollector().getLinks(0, NONE);
		// The newest link belongs to this upload; the default tokens give the title "Uploaded
		// picture" and the rating family.
		String page = get(links.get(links.size() - 1));
		assertTrue(page.contains("<h1>d.png</h1>") && page.contains("title: Uploaded picture")
				&& page.contains("rating: family"));
	}
}
