package model.transfer;

import java.io.IOException;

import net.util.Proxy;

import util.exception.CancelException;

/**
 * Stand-in for the framework's transfer engine: does one transfer with a configuration, through
 * the proxy the transfer manager was created with.
 */
public abstract class TransferEngine {
	static Proxy managerProxy;

	protected TransferInfo info;
	protected EngineConfig cfg;
	protected Proxy proxy = managerProxy;

	public TransferEngine(TransferInfo info, EngineConfig cfg) {
		this.info = info;
		this.cfg = cfg;
	}

	/**
	 * @return the proxy of the transfer manager, null for none
	 */
	public static Proxy getProxy() {
		return managerProxy;
	}

	public TransferInfo getTransferInfo() {
		return info;
	}

	public EngineConfig getCfg() {
		return cfg;
	}

	public abstract void startTransfer() throws IOException, CancelException;

	/**
	 * Stops a running startTransfer from another thread.
	 */
	public abstract void cancel();

	/**
	 * Reports the bytes transferred so far to the transfer info.
	 */
	public abstract void updateCurrentBytes();
}
