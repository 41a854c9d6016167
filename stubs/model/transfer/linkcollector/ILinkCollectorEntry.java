package model.transfer.linkcollector;

/**
 * Stand-in for the framework's entry of a link collector: the links of one transferred file, one
 * per link type.
 */
public interface ILinkCollectorEntry {
	String getLink(int index);

	void setLink(int index, String link);

	void setSize(long size);
}
