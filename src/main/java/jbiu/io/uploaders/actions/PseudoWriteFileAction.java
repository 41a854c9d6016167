/*
 * Adds a MultipartPseudoFile part with the given field name and content type to the client's
 * multipart body. Only the content type goes through token resolution.
 */
package jbiu.io.uploaders.actions;

import java.io.IOException;

import shoshone.httpclient.MultipartPseudoFile;

import util.exception.CancelException;

public class PseudoWriteFileAction extends UploaderAction {
    private String fieldName;
    private String mime;

    public PseudoWriteFileAction(String fieldName, String mime) {
        this.fieldName = fieldName;
        this.mime = mime;
    }

    @Override
    public void resolveTokens() throws IOException {
        mime = getTokenValue(mime);
    }

    @Override
    public void performAction() throws IOException, CancelException {
        client.addMultipartFormData(new MultipartPseudoFile(
                client, fieldName, mime));
    }

}
