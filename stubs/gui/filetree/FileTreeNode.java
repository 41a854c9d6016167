package gui.filetree;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
	 * Reads the subfolders anew, sorted by name; the nodes of those read before stay.
	 */
	void readSubfolders() {
		Map<Path, FileTreeNode> known = new HashMap<Path, FileTreeNode>();
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof FileTreeNode)
				known.put(((FileTreeNode) getChildAt(i)).dir, (FileTreeNode) getChildAt(i));
		List<Path> subfolders = new ArrayList<Path>();
		try (DirectoryStream<Path> entries = Files.newDirectoryStream(dir, new DirectoryStream.Filter<Path>() {
			@Override
			public boolean accept(Path p) {
				return Files.isDirectory(p);
			}
		})) {
			for (Path p : entries)
				subfolders.add(p);
		} catch (IOException e) {
			e.printStackTrace();
		}
		subfolders.sort(null);
		removeAllChildren();
		for (Path p : subfolders)
			add(known.containsKey(p) ? known.get(p) : new FileTreeNode(p));
		if (getChildCount() == 0)
			add(new DefaultMutableTreeNode(empty, false));
	}
}
