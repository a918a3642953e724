/*
 * Sets the bearer POST to the revoke path. Body, threading and reply handling are those of
 * BearerRequest, and the caller parses the reply JSON.
 */
package com.telvonix.sdk.wrap.login.request;

import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.TPFHttpCallback;

/**
 * Withdraws the deletion application of the logged-in account during its calm period.
 */
public class RevokeCloseAccountRequest extends BearerRequest {

    public RevokeCloseAccountRequest(TPFHttpCallback callback) {
        super(callback);
    }

    @Override
    protected String path() {
        return TPFUrl.Path.REVOKE_CLOSE_ACCOUNT;
    }
}
