/*
 * Resolves the value, then stores it as a host token in the config, but only for names that start
 * with "$HOST#".
 */
package jbiu.io.uploaders.actions;

import java.io.IOException;

public class SetTokenAction extends UploaderAction {

    private String name;
    private String value;

    public SetTokenAction(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public void performAction() throws IOException {
        // A name such as "$HOST#sid" is stored, while "$sid" has no effect at all.
        if (name.startsWith("$HOST#"))
            config.setHostToken(name, value);
    }

    @Override
    public void resolveTokens() throws IOException {
        value = getTokenValue(value);
    }

    @Override
    public UploaderAction clone() {
        SetTokenAction copy = (SetTokenAction) super.clone();
        copy.name = new String(name);
        copy.value = new String(value);
        return copy;
    }

}
