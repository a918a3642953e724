/*
 * Sets the bearer POST to the close-account path. The reply reaches the callback as raw text,
 * which CloseAccountProtocolActivity parses.
 */
package com.telvonix.sdk.wrap.login.request;

import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.TPFHttpCallback;

/**
 * Applies for the deletion of the logged-in account. The reply's data carries the new
 * deleteStatus (2: calm period), deleteTimeMillis and serverTime.
 */
public class CloseAccountRequest extends BearerRequest {

    public CloseAccountRequest(TPFHttpCallback callback) {
        super(callback);
    }

    @Override
    protected String path() {
        return TPFUrl.Path.CLOSE_ACCOUNT;
    }
}
