package io.downloaders.action;

import java.io.IOException;

import model.DLInfo;

import shoshone.httpclient.ShoshoneClient;

import util.exception.CancelException;

/**
 * Stand-in for the framework's downloader action: one step a downloader config runs with the
 * download's client; the config's caller hands the actions in.
 */
public interface Action {
	void apply(ShoshoneClient client, DLInfo dlInfo) throws IOException, CancelException;
}
