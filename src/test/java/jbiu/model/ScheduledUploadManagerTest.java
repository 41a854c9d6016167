/*
 * Tests the transfers table of the GUI: stopping and restarting all uploads, stopping and
 * re-queuing the selected one, and retrying an upload the host refuses. The table is found once in
 * start and shared by every test. statuses reads the status column for given files, and press
 * clicks a button found by its tooltip. Finished uploads leave the table, so an empty status list
 * means they are done.
 */
package jbiu.model;

import static jbiu.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import gui.util.tablemodel.ObjectTableModel;
import jbiu.gui.UploaderGUI;
import jbiu.io.uploaders.actions.ApplyMultipartAction;
import jbiu.io.uploaders.actions.ExtractLinksAction;
import jbiu.io.uploaders.actions.SetURLAction;
import jbiu.io.uploaders.actions.WriteFieldAction;
import jbiu.io.uploaders.actions.WriteFileAction;
import model.transfer.Status;
import net.util.LinkExtractor;

class ScheduledUploadManagerTest {
	private static UploaderGUI gui;
	/**
	 * The transfers table is the one with 7 columns. Column 0 holds the status and column 1 the
	 * file name, as the helpers read them.
	 */
	private static JTable rows;

	@BeforeAll
	static void start() throws Exception {
		startServer(40000);
		gui = startProgram();
		rows = find(gui, JTable.class, t -> t.getColumnCount() == 7);
	}

	/**
	 * @return the statuses of the rows of these files
	 */
	private static List<String> statuses(String... files) throws Exception {
		// Statuses come back in table row order, one for each row whose name is among files.
		return edt(() -> {
			List<String> s = new ArrayList<String>();
			for (int i = 0; i < rows.getRowCount(); i++)
				if (List.of(files).contains(rows.getValueAt(i, 1)))
					s.add(rows.getValueAt(i, 0).toString());
			return s;
		});
	}

	private static void press(String tooltip) throws Exception {
		edt(() -> {
			// The same button both starts and stops, so a test presses it twice to stop and then
			// resume.
			find(gui, AbstractButton.class, b -> tooltip.equals(b.getToolTipText())).doClick();
			return null;
		});
	}

	@Test
	void stopAllStopsTheRunningUploadsAndStartAllFinishesThem() throws Exception {
		upload(gui, "Image host", images("a.png", "b.png", "c.png"));
		waitFor("uploads running", () -> {
			try {
				// Waits until an upload is running and the speed label shows a nonzero speed, so
				// the stop hits transfers that are actually moving data.
				return statuses("a.png", "b.png", "c.png").contains("uploading")
						&& !edt(() -> find(gui, JLabel.class, l -> l.getText().startsWith("Speed")).getText())
								.equals("Speed: 0 B/s");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		press("Start / stop all");
		waitFor("all stopped", () -> {
			try {
				return statuses("a.png", "b.png", "c.png").equals(List.of("stopped", "stopped", "stopped"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		press("Start / stop all");
		awaitLinkCollector();
		// All three rows are gone once the link collector is done, so none of the uploads was left
		// stopped.
		assertEquals(List.of(), statuses("a.png", "b.png", "c.png"));
		// Column 0 of the imagehost collector holds one link for each of the three files.
		assertEquals(3, ConfigModel.getUploaderConfig("imagehost").getLinkCollector().getLinks(0,
				new jbiu.model.template.LinkTemplate("none", null)).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	void theSelectedUploadIsStoppedAndQueuedAgain() throws Exception {
		upload(gui, "Image host", images("d.png"));
		waitFor("upload running", () -> {
			try {
				return statuses("d.png").equals(List.of("uploading"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		ULInfo info = edt(() -> {
			for (int i = 0; i < rows.getRowCount(); i++)
				if (rows.getValueAt(i, 1).equals("d.png"))
					rows.setRowSelectionInterval(i, i);
			// The model is cast to ObjectTableModel<ULInfo>, hence @SuppressWarnings, to get the
			// upload behind the selected row.
			return ((ObjectTableModel<ULInfo>) rows.getModel()).getValue(rows.getSelectedRow());
		});
		// Waiting for sent bytes makes the stop interrupt a transfer that is already under way.
		waitFor("bytes sent", () -> info.getCurrentBytes() > 0);
		press("Stop / enqueue the selected upload");
		waitFor("stopped", () -> {
			try {
				return statuses("d.png").equals(List.of("stopped"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// queued again, the upload starts from 0 bytes: its speed is never below zero
		assertEquals(0, (long) edt(() -> {
			// The second press and the byte count are read in the same edt block, so the count is
			// taken right after re-queuing.
			find(gui, AbstractButton.class, b -> "Stop / enqueue the selected upload".equals(b.getToolTipText())).doClick();
			return info.getCurrentBytes();
		}));
		awaitLinkCollector();
		assertEquals(List.of(), statuses("d.png"));
	}

	@Test
	void anUploadTheHostRefusesIsTriedAgainUntilMaxTries() throws Exception {
		UploaderConfig cfg = new UploaderConfig();
		cfg.addAction(new SetURLAction("http://localhost/imagehost/upload"));
		cfg.addAction(new WriteFileAction("file", "$MIME"));
		// An upload key that is not the page's own, so the host refuses every try.
		cfg.addAction(new WriteFieldAction("upload_key", "not the key of the upload page"));
		cfg.addAction(new ApplyMultipartAction());
		cfg.addAction(new ExtractLinksAction());
		// Links are read between the text id='viewlink' href=' and the next quote.
		cfg.addLinkConfig(new LinkConfig(LinkExtractor.getLinkExtractor("keyStartEnd"),
				new String[] { "id='viewlink' href='", "'" }));
		UploadManager um = JBIUModel.getUploadManager();
		ULInfo info = um.createULInfo(images("e.png")[0], 1);
		um.addUpload(info, cfg);
		um.startAll();
		waitFor("the error", () -> info.getError() != null);
		// The upload gives up after exactly getMaxTries tries, ends stopped and collects no link.
		assertEquals(JBIUModel.getMaxTries(), info.getTries());
		assertEquals(Status.stopped, info.getStatus());
		assertTrue(cfg.getLinkCollector().getLinks(0, new jbiu.model.template.LinkTemplate("none", null)).isEmpty());
	}
}
