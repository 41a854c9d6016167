package io;

import io.downloaders.action.Action;

import java.util.Iterator;
import java.util.List;

import model.transfer.EngineConfig;
import model.urlconfig.URLConfig;

/**
 * Stand-in for the framework's downloader config: the URL configs it is for and the actions it
 * runs, handed in by its caller.
 */
public class DefaultDownloaderConfig3 implements EngineConfig {
	private final List<URLConfig> urlConfigs;
	private final List<Action> actions;

	public DefaultDownloaderConfig3(List<URLConfig> urlConfigs, List<Action> actions) {
		this.urlConfigs = urlConfigs;
		this.actions = actions;
	}

	public List<URLConfig> getUrlConfigs() {
		return urlConfigs;
	}

	public Iterator<Action> getActions() {
		return actions.iterator();
	}
}
