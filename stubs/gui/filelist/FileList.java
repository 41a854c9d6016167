/*
 * Lists only the regular files of a folder, sorted by path, in a read-only table, and maps the
 * selected rows back to those paths.
 */
package gui.filelist;

import gui.util.GuiUtil;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Stand-in for the framework's file list: the files of a folder with name, size and date.
 */
public class FileList extends JScrollPane {
	private static final long serialVersionUID = 1L;
	private final DefaultTableModel model;
	private final JTable table;
	private final List<Path> files = new ArrayList<Path>();

	public FileList(boolean multiSelection, String nameColumn, String sizeColumn, String dateColumn) {
		model = new DefaultTableModel(new Object[] { nameColumn, sizeColumn, dateColumn }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(model);
		table.setSelectionMode(multiSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
		setViewportView(table);
	}

	/**
	 * Lists the files of that folder, sorted by name.
	 */
	public void setDir(Path dir) {
		files.clear();
		model.setRowCount(0);
		try (DirectoryStream<Path> entries = Files.newDirectoryStream(dir, new DirectoryStream.Filter<Path>() {
			@Override
			public boolean accept(Path p) {
				return Files.isRegularFile(p);
			}
		})) {
			for (Path p : entries)
				files.add(p);
			files.sort(null);
			for (Path p : files)
				model.addRow(new Object[] { p.getFileName().toString(), GuiUtil.formatBytes(Files.size(p)),
						DateFormat.getDateTimeInstance().format(new Date(Files.getLastModifiedTime(p).toMillis())) });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the selected files, or null when none is selected
	 */
	public Path[] getSelectedFiles() {
		int[] rows = table.getSelectedRows();
		if (rows.length == 0)
			return null;
		Path[] selected = new Path[rows.length];
		for (int i = 0; i < rows.length; i++)
			selected[i] = files.get(rows[i]);
		return selected;
	}
}
