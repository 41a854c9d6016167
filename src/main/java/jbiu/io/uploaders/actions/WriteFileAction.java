/*
 * Adds the upload's file as a multipart part; value is passed where MultipartFile takes the
 * content type, as in SimulatorUploader.
 */
package jbiu.io.uploaders.actions;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import shoshone.httpclient.MultipartFile;

public class WriteFileAction extends UploaderAction {

    private String name;
    private String value;
    private Path file;

    public WriteFileAction(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public void performAction() throws IOException {
        client.addMultipartFormData(new MultipartFile(
                client,name,value,file));
    }

    @Override
    public void resolveTokens() throws IOException {
        // The file is taken from the upload info only here, so running performAction without
        // resolving first passes a null file.
        file = ulInfo.getFile();
        value = getTokenValue(value);
    }

    @Override
    public UploaderAction clone() {
        WriteFileAction copy = (WriteFileAction) super.clone();
        copy.name = new String(name);
        copy.value = new String(value);
        // The path is rebuilt from its string form, and a null file stays null.
        if ( file != null)
            copy.file = Paths.get(file.toString());
        return copy;
    }

}
