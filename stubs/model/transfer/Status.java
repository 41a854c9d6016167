package model.transfer;

/**
 * Stand-in for the framework's transfer states, each shown under its display name.
 */
public enum Status {
	queued, loading, finished, stopped, remove;

	private String dispName = name();

	public void setDispName(String dispName) {
		this.dispName = dispName;
	}

	@Override
	public String toString() {
		return dispName;
	}
}
