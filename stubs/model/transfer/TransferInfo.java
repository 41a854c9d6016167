package model.transfer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the framework's state of one transfer: its id, status, bytes and tries.
 */
public class TransferInfo {
	private static final AtomicInteger ids = new AtomicInteger();

	private final int id = ids.getAndIncrement();
	protected volatile Status status = Status.queued;
	protected long currentBytes, prevBytes;
	private volatile int tries;
	private volatile Exception error;

	public int getId() {
		return id;
	}

	public Status getStatus() {
		return status;
	}

	public synchronized void updateBytes(long bytes) {
		prevBytes = currentBytes;
		currentBytes = bytes;
	}

	public synchronized long getCurrentBytes() {
		return currentBytes;
	}

	public int getTries() {
		return tries;
	}

	/**
	 * Counts a failed try; the manager runs the transfer again.
	 */
	public void nextTry() {
		tries++;
	}

	public void setError(Exception error) {
		this.error = error;
	}

	public Exception getError() {
		return error;
	}

	public synchronized void reset() {
		currentBytes = 0;
		prevBytes = 0;
	}
}
