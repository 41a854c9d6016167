/*
 * Collects name/value pairs through addPostParam, resolves tokens in all of them at once and sends
 * them as a POST to the client's current URL.
 */
package jbiu.io.uploaders.actions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jbiu.model.TokenManager;

import shoshone.httpclient.PostParameter;

import util.exception.CancelException;

public class PostAction extends UploaderAction {

    private List<PostParameter> params;

    public PostAction() {
        params = new ArrayList<PostParameter>();
    }

    @Override
    public void resolveTokens() throws IOException {
        // Replaces the list with the one returned by the token manager.
        params = TokenManager.resolvePostParameters(params, ulInfo, config, null);
    }

    @Override
    public void performAction() throws IOException, CancelException {
        client.applyPostRequest(params);
    }

    public void addPostParam(String name, String value) {
        params.add(new PostParameter(name, value));
    }

    @Override
    public UploaderAction clone() {
        // Copies the list and clones each parameter, so the copy owns its own parameter objects.
        PostAction copy = (PostAction) super.clone();
        copy.params = new ArrayList<PostParameter>(params.size());
        for(PostParameter p : params) {
            copy.params.add(p.clone());
        }
        return copy;
    }
}
