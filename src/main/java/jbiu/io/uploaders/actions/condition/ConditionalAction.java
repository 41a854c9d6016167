/*
 * Wraps another uploader action so that it runs only when a Condition holds; token resolution,
 * client, config and uploader are passed straight to the wrapped action. Cloning copies both parts
 * deeply and points the copied condition at the new wrapper.
 */
package jbiu.io.uploaders.actions.condition;

import java.io.IOException;

import jbiu.io.uploaders.Uploader;
import jbiu.io.uploaders.actions.UploaderAction;
import jbiu.model.UploaderConfig;

import shoshone.httpclient.ShoshoneClient;

import util.exception.CancelException;

public class ConditionalAction extends UploaderAction {
	private UploaderAction action;
	private Condition cond;
	
	/**
	 * 
	 * @param action
	 * @param cond true --> Aktion wird ausgeführt
	 */
	public ConditionalAction(UploaderAction action, Condition cond){
		this.action=action;
		this.cond=cond;
	}
	
	@Override
	public void resolveTokens() throws IOException {
		action.resolveTokens();
	}

	@Override
	public void performAction() throws IOException, CancelException {
		// When the condition is false the wrapped action is skipped without notice, while
		// resolveTokens has still run on it.
		if(cond.meetsCondition())
			action.performAction();
	}

	@Override
	public void setClient(ShoshoneClient client) {
		action.setClient(client);		
	}

	@Override
	public void setConfig(UploaderConfig config) {
		action.setConfig(config);
	}

	@Override
	public void setUploader(Uploader uploader) {
		action.setUploader(uploader);
	}

	@Override
	public ConditionalAction clone(){
		ConditionalAction c=(ConditionalAction)super.clone();
		c.action=action.clone();
		c.cond=cond.clone();
		// Condition.clone keeps the old parentAction, so without this the copy would read tokens
		// through the original wrapper's action.
		c.cond.setParentAction(c);
		return c;
	}

	public UploaderAction getAction() {
		return action;
	}
	
	
}
