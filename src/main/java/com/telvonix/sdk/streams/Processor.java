/*
 * Combines a Subscriber of T with this package's Publisher of R.
 */
package com.telvonix.sdk.streams;

public interface Processor<T, R> extends org.reactivestreams.Subscriber<T>,com.telvonix.sdk.streams.Publisher<R> {
}
