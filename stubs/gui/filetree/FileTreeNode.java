package gui.filetree;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Stand-in for the framework's folder node of FileTree. Its subfolders are read when it is
 * expanded; until then, or when it has none, it holds one node showing the empty text.
 */
public class FileTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	private static String empty = "";

	private final Path dir;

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

	/**
	 * Reads the subfolders anew, sorted by name.
	 */
	void readSubfolders() {
		removeAllChildren();
		List<Path> subfolders = new ArrayList<Path>();
		try (DirectoryStream<Path> entries = Files.newDirectoryStream(dir, Files::isDirectory)) {
			entries.forEach(subfolders::add);
		} catch (IOException e) {
			e.printStackTrace();
		}
		subfolders.sort(null);
		for (Path p : subfolders)
			add(new FileTreeNode(p));
		if (getChildCount() == 0)
			add(new DefaultMutableTreeNode(empty, false));
	}
}
