package gui.filechooser;

import java.awt.Component;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import util.exception.CancelException;

/**
 * Stand-in for the framework's file chooser: a save dialog, with an option to append to the
 * chosen file.
 */
public class FilesChooser {
	private final Component parent;
	private final JFileChooser chooser = new JFileChooser();
	private final JCheckBox append = new JCheckBox();

	public FilesChooser(Component parent, String title, boolean multiSelection, String okText, String cancelText) {
		this.parent = parent;
		chooser.setDialogTitle(title);
		chooser.setMultiSelectionEnabled(multiSelection);
		chooser.setApproveButtonText(okText);
	}

	public void setShowAppendOption(String text, boolean show) {
		append.setText(text);
		chooser.setAccessory(show ? append : null);
	}

	/**
	 * Opens the dialog in that folder, or the default one for null.
	 */
	public void showSavePathDialog(Path dir) throws CancelException {
		chooser.setCurrentDirectory(dir != null ? dir.toFile() : null);
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			throw new CancelException();
	}

	public Path getSelectedPath() {
		return chooser.getSelectedFile().toPath();
	}

	public boolean isAppendMode() {
		return append.isSelected();
	}

	/**
	 * @return the folder of the chosen file
	 */
	public Path getDir() {
		return chooser.getSelectedFile().getParentFile().toPath();
	}
}
