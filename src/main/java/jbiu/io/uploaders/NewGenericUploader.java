package jbiu.io.uploaders;

import java.io.IOException;
import java.util.Iterator;

import jbiu.io.uploaders.actions.UploaderAction;
import jbiu.model.ULInfo;
import jbiu.model.UploaderConfig;

import shoshone.httpclient.ShoshoneClient;

import util.exception.CancelException;

//read uploadmethod actions from config and perform them
public class NewGenericUploader extends Uploader {

    private ShoshoneClient client;

    /**
     * Builds one client per uploader, so every action in the config shares its cookies, URL and
     * response.
     */
    public NewGenericUploader(ULInfo ulInfo, UploaderConfig config) throws IOException {
        super(ulInfo, config);
        client = new ShoshoneClient(null, true);
    }

    public void cancel() {
        client.cancel();
    }

    @Override
    public void startTransfer() throws IOException, CancelException {
        client.setProxy(proxy);
        client.setFollowRedirects(true);
        client.setAutoReferer();
        client.setMaxRedirects(5);
        UploaderConfig config = (UploaderConfig) cfg;
        // Actions run in config order; each call reads what earlier actions left on the client, so
        // order matters. The first exception stops the loop; the connection is closed either way.
        Iterator<UploaderAction> it = config.getActionIterator();
        UploaderAction action;
        try {
            while(it.hasNext()) {
                action = it.next();
                action.setClient(client);
                action.setUploader(this);
                action.resolveTokens();
                action.performAction();
            }
        } finally {
            client.closeConnection();
        }
    }

    /**
     * Reports bytes counted by the shared client, covering whichever request is running.
     */
    public void updateCurrentBytes() {
        ulInfo.updateBytes(client.getTransferedBytes());
    }

}
