/*
 * Adds one HTTP request header to the shared client; the value may hold tokens.
 */
package jbiu.io.uploaders.actions;

import java.io.IOException;

public class AddRequestPropertyAction extends UploaderAction {

    private String name;
    private String value;

    public AddRequestPropertyAction(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public void performAction() throws IOException {
        client.addRequestProperty(name, value);
    }
    @Override
    public void resolveTokens() throws IOException {
        // Only the value goes through token resolution; the header name is used exactly as
        // configured.
        value = getTokenValue(value);
    }

    @Override
    public UploaderAction clone() {
        // resolveTokens overwrites the value field, so a copy made before resolving leaves the
        // source's token text unchanged.
        AddRequestPropertyAction copy = (AddRequestPropertyAction) super.clone();
        copy.name = new String(name);
        copy.value = new String(value);
        return copy;
    }
}
