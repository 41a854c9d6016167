package io.downloaders.newdownloader3;

import java.io.IOException;

import model.DLInfo;
import model.transfer.EngineConfig;
import model.transfer.TransferEngine;

import shoshone.httpclient.ShoshoneClient;

import util.exception.CancelException;

/**
 * Stand-in for the framework's downloader base: a download, its config and an HTTP client
 * through the transfer manager's proxy.
 */
public abstract class NewDownloader3 {
	protected EngineConfig cfg;
	protected DLInfo dlInfo;
	protected ShoshoneClient client;

	public NewDownloader3(DLInfo dlInfo, EngineConfig cfg) throws IOException {
		this.dlInfo = dlInfo;
		this.cfg = cfg;
		client = new ShoshoneClient(null, TransferEngine.getProxy());
	}

	public abstract void startTransfer() throws IOException, CancelException;
}
