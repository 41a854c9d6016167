package gui.filetree;

import gui.filelist.FileList;

import java.nio.file.FileSystems;
import java.nio.file.Path;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Stand-in for the framework's folder tree: the file system's folders from its roots; choosing
 * one lists its files in the FileList.
 */
public class FileTree extends JScrollPane {
	private static final long serialVersionUID = 1L;
	private final JTree tree;
	private final DefaultTreeModel model;

	public FileTree(final FileList fileList) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (Path p : FileSystems.getDefault().getRootDirectories())
			root.add(new FileTreeNode(p));
		model = new DefaultTreeModel(root);
		tree = new JTree(model);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			@Override
			public void treeWillExpand(TreeExpansionEvent e) {
				read(e.getPath().getLastPathComponent());
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent e) {
				// the folders read stay
			}
		});
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				Path dir = getSelectedDir();
				if (dir != null)
					fileList.setDir(dir);
			}
		});
		setViewportView(tree);
	}

	private void read(Object node) {
		if (node instanceof FileTreeNode) {
			((FileTreeNode) node).readSubfolders();
			model.nodeStructureChanged((FileTreeNode) node);
		}
	}

	/**
	 * Opens the tree down to that folder and chooses it.
	 */
	public void expandFileTree(Path dir) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) model.getRoot();
		Path abs = dir.toAbsolutePath();
		for (int i = -1; i < abs.getNameCount(); i++) {
			Path step = i < 0 ? abs.getRoot() : abs.getRoot().resolve(abs.subpath(0, i + 1));
			read(node);
			DefaultMutableTreeNode next = null;
			for (int k = 0; k < node.getChildCount(); k++) {
				Object child = node.getChildAt(k);
				if (child instanceof FileTreeNode && ((FileTreeNode) child).getDir().equals(step))
					next = (DefaultMutableTreeNode) child;
			}
			if (next == null)
				break;
			node = next;
		}
		TreePath path = new TreePath(node.getPath());
		tree.expandPath(path.getParentPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	/**
	 * @return the chosen folder, or null when none is chosen
	 */
	public Path getSelectedDir() {
		TreePath path = tree.getSelectionPath();
		if (path == null || !(path.getLastPathComponent() instanceof FileTreeNode))
			return null;
		return ((FileTreeNode) path.getLastPathComponent()).getDir();
	}
}
