package model.transfer.linkcollector;

import java.nio.file.Path;

/**
 * Stand-in for the framework's link collector entry of a file.
 */
public class LinkCollectorEntry implements ILinkCollectorEntry {
	private final String[] links;
	private Path file;
	private long size;

	public LinkCollectorEntry(int links) {
		this.links = new String[links];
	}

	public void setFile(Path file) {
		this.file = file;
	}

	@Override
	public String getLink(int index) {
		return links[index];
	}

	@Override
	public void setLink(int index, String link) {
		links[index] = link;
	}

	@Override
	public void setSize(long size) {
		this.size = size;
	}
}
