package com.telvonix.sdk.net;

/**
 * Result of one SDK server request, delivered on the main thread.
 */
public interface TPFHttpCallback {

    /**
     * The raw response body; the caller parses it.
     */
    void onSuccess(String response);

    /**
     * HTTP status for a non-2xx answer, -1 for a transport failure.
     */
    void onFailure(int code, String msg);
}
