package model;

/**
 * Stand-in for the framework's download info: the address to download and the file name
 * recorded for it.
 */
public class DLInfo {
	private final String url;
	private String fileName;

	public DLInfo(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
