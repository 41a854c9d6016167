/*
 * Static holder for uploader configurations keyed by host. They load from ConfigLoader2 on the
 * first lookup and are dropped when an update download reports changes, so the next lookup reloads
 * them. A fixed simulator configuration builds a SimulatorUploader as its engine.
 */
package jbiu.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jbiu.io.ConfigLoader2;
import jbiu.io.uploaders.SimulatorUploader;

import model.transfer.TransferEngine;
import model.transfer.TransferInfo;

import util.exception.CancelException;

public class ConfigModel {
	private static Map<String, UploaderConfig> cfgs;
	private static UploaderConfig simulator=new UploaderConfig(){
		@Override
		public TransferEngine getEngine(TransferInfo ulInfo) throws IOException {
			return new SimulatorUploader((ULInfo)ulInfo, this);
		}		
	};
	static{
		// Gives the simulator four link configs, each with no extractor and no arguments.
		for(int i=0;i<4;i++){
			simulator.addLinkConfig(new LinkConfig(null, null));
		}
	}
	private static void reset(){
		cfgs=null;
	}
	
	public static UploaderConfig getSimulator(){
		return simulator;
	}
	
	public static boolean checkForUpdates() throws IOException, CancelException{
		boolean updated=ConfigLoader2.downloadUpdates();
		if(updated){
			reset();
		}
		return updated;
	}
	
	public static List<UploaderConfig> getAllConfigs(){
		if(cfgs==null)
			cfgs=ConfigLoader2.load();
		// The list is a read-only copy, so a later reload does not change a list already handed
		// out.
		List<UploaderConfig> configs=new ArrayList<UploaderConfig>(cfgs.size());
		for(UploaderConfig uc:cfgs.values())
			configs.add(uc);
		return Collections.unmodifiableList(configs);
	}
	
	public static UploaderConfig getUploaderConfig(String host){
		if(cfgs==null)
			cfgs=ConfigLoader2.load();
		return cfgs.get(host);
	}
}
