/*
 * Adds a plain text field to the multipart body; the value goes through token resolution and the
 * field name does not.
 */
package jbiu.io.uploaders.actions;

import java.io.IOException;

import shoshone.httpclient.MultipartField;

public class WriteFieldAction extends UploaderAction {
    private String fieldName;
    private String value;

    public WriteFieldAction(String fieldName, String value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    @Override
    public void performAction() throws IOException {
        client.addMultipartFormData(new MultipartField(
                client, fieldName, value));
    }

    @Override
    public void resolveTokens() throws IOException {
        value = getTokenValue(value);
    }

    @Override
    public UploaderAction clone() {
        // resolveTokens overwrites the value field, so a copy made before resolving leaves the
        // source's token text unchanged.
        WriteFieldAction copy = (WriteFieldAction) super.clone();
        copy.fieldName = new String(this.fieldName);
        copy.value = new String(this.value);
        return copy;
    }
}
