package gui.filetree;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Stand-in for the framework's folder node of FileTree. Its subfolders are read when it is first
 * expanded; until then, or when it has none, it holds one node showing the empty text.
 */
public class FileTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	private static String empty = "";

	private final Path dir;
	private boolean read;

	public static void setEmpty(String text) {
		empty = text;
	}

	public FileTreeNode(Path dir) {
		super(dir.getFileName() != null ? dir.getFileName().toString() : dir.toString());
		this.dir = dir;
		add(new DefaultMutableTreeNode(empty, false));
	}

	public Path getDir() {
		return dir;
	}

	void readSubfolders() {
		if (read)
			return;
		read = true;
		removeAllChildren();
		try (DirectoryStream<Path> entries = Files.newDirectoryStream(dir, Files::isDirectory)) {
			for (Path p : entries)
				add(new FileTreeNode(p));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (getChildCount() == 0)
			add(new DefaultMutableTreeNode(empty, false));
	}
}
