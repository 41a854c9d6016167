package model.transfer;

import java.io.IOException;

/**
 * Stand-in for the framework's transfer manager.
 */
public interface TransferManager<O> {
	void addObserver(O observer);

	/**
	 * Queues the transfers added since it was called last.
	 */
	void startAll() throws IOException;

	/**
	 * Stops every running or waiting transfer, or, when none runs, queues all again.
	 */
	void startStopAll() throws IOException;

	/**
	 * Stops that transfer when it runs or waits, else queues it again.
	 */
	void stopEnqueue(int id) throws IOException;

	void setMaxThreads(int maxThreads);

	void setMaxTries(int maxTries);

	long getTransferredBytes();
}
