/*
 * Pulls a named token out of the last response with the configured extractor and arguments and
 * stores it in the upload info. The runner resolves each action's tokens right before running it,
 * so actions after this one can use the token.
 */
package jbiu.io.uploaders.actions;

import java.io.IOException;
import java.util.Arrays;

import jbiu.model.token.TokenExtractor;

public class ExtractTokenAction extends UploaderAction {

    private String tokenName;
    private String[] extractorArgs;
    private TokenExtractor extractor;

    public ExtractTokenAction(String tokenName, TokenExtractor tokenExtractor, String[] args) {
        this.extractor = tokenExtractor;
        this.tokenName = tokenName;
        this.extractorArgs = args;
    }

    /**
     * Name and arguments are used as configured, with no token resolution.
     */
    @Override
    public void resolveTokens() throws IOException {}

    @Override
    public void performAction() throws IOException {
        ulInfo.setFileToken(tokenName,
                extractor.getToken(client.getResponse(), extractorArgs));
    }

    @Override
    public UploaderAction clone() {
        ExtractTokenAction copy = (ExtractTokenAction) super.clone();
        copy.tokenName = new String(tokenName);
        copy.extractorArgs = extractorArgs != null ? Arrays.copyOf(extractorArgs, extractorArgs.length) : null;
        // The extractor is shared between copies, while the argument array is copied so changes to
        // one copy's array do not reach the other; null stays null.
        copy.extractor = extractor;
        return copy;
    }

}
