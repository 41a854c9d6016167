/*
 * Sends a GET with the client's current state and saves the response cookies in the config, where
 * SetURLAction reads them back.
 */
package jbiu.io.uploaders.actions;

import java.io.IOException;

import util.exception.CancelException;

public class ApplyGetAction extends UploaderAction {

    @Override
    public void resolveTokens() throws IOException {}

    @Override
    public void performAction() throws IOException, CancelException {
        client.applyGetRequest();
        config.setCookies(client.getCookies());
    }

}
