/*
 * Base of the configured upload steps: the runner calls setClient, setUploader, resolveTokens and
 * performAction, in that order, for each action. Its fields carry the shared HTTP client, config
 * and upload info that subclasses work on, so one action sees what earlier ones left on the
 * client.
 */
package jbiu.io.uploaders.actions;

import java.io.IOException;

import jbiu.io.uploaders.Uploader;
import jbiu.model.TokenManager;
import jbiu.model.ULInfo;
import jbiu.model.UploaderConfig;

import shoshone.httpclient.ShoshoneClient;

import util.exception.CancelException;

public abstract class UploaderAction implements Cloneable {

    protected ShoshoneClient client;
    protected Uploader uploader;
    protected ULInfo ulInfo;
    protected UploaderConfig config;

    /**
     * Config and upload info come from the uploader, so this must run before resolveTokens, which
     * reads both through getTokenValue.
     */
    public void setUploader(Uploader uploader) {
        this.uploader = uploader;
        this.config = uploader.getCfg();
        this.ulInfo = uploader.getUploadInfo();
    }

    /**
     * Replaces the config only; the upload info and the uploader stay as they were.
     */
    public void setConfig(UploaderConfig config) {
        this.config = config;
    }

    public abstract void resolveTokens() throws IOException;

    /**
     * Resolves a token string against the current upload info and config, passing null as the last
     * argument.
     */
    protected String getTokenValue(String token) throws IOException {
        return TokenManager.resolve(token, ulInfo, config, null);
    }

    /**
     * Makes a shallow copy that shares the client, uploader and config references; subclasses
     * override this to copy their own fields.
     */
    @Override
    public UploaderAction clone() {
        UploaderAction copy;
        try {
            copy = (UploaderAction) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);//should never happen
        }
        return copy;
    }

    public void setClient(ShoshoneClient client) {
        this.client = client;
    }

    public abstract void performAction() throws IOException, CancelException;

    public UploaderConfig getConfig() {
        return config;
    }

    public ULInfo getUlInfo() {
        return ulInfo;
    }

}
