package model.transfer;

import core.util.Observer;

/**
 * Stand-in for the framework's observer of a transfer manager.
 */
public interface TransferObserver extends Observer {
	void updateAddTransfer(TransferInfo info);

	void updateRemoveTransfer(TransferInfo info);

	void updateStopTransfer(TransferInfo info);

	void updateTransferFinished(TransferInfo info);

	void updateSpeed(TransferInfo info);

	void updateTotalSpeed(TransferManager<TransferObserver> transferManager, long speed);

	void updateRemoveAll();

	void updateEnqueue(TransferInfo info);

	void updateFinishedAll();

	void updateStopAllTransfers();
}
