/*
 * Sends the multipart body built up by earlier write actions; it has no tokens to resolve.
 */
package jbiu.io.uploaders.actions;

import java.io.IOException;

import util.exception.CancelException;

public class ApplyMultipartAction extends UploaderAction {

    @Override
    public void performAction() throws IOException, CancelException {
        client.applyMultipartRequest();
    }

    @Override
    public void resolveTokens() {}

}
