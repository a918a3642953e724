/*
 * Declares the two calls a subscriber uses: request(long) and cancel().
 */
package com.telvonix.sdk.streams;

public interface Subscription {
    void request(long n);

    void cancel();
}
