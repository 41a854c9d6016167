package model.transfer.linkcollector;

import core.io.Application;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the framework's link collector: the entries of the finished transfers, in the
 * order they finished.
 */
public class LinkCollector {
	protected List<ILinkCollectorEntry> entries = new CopyOnWriteArrayList<ILinkCollectorEntry>();

	public void addEntry(ILinkCollectorEntry entry) {
		entries.add(entry);
	}

	public Iterator<ILinkCollectorEntry> getEntries() {
		return entries.iterator();
	}

	public void clear() {
		entries.clear();
	}

	/**
	 * Writes the links of that type, one a line.
	 */
	public void save(Path file, int linkIndex, boolean append) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (ILinkCollectorEntry e : entries)
			lines.add(e.getLink(linkIndex));
		Files.write(file, lines, Application.UTF8, append ? new StandardOpenOption[] { StandardOpenOption.CREATE,
				StandardOpenOption.APPEND } : Application.DEFAULT_WRITE_OPTIONS);
	}
}
