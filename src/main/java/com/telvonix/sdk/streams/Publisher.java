/*
 * Source that accepts a Reactive Streams Subscriber for its values.
 */
package com.telvonix.sdk.streams;

import org.reactivestreams.Subscriber;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> subscriber);
}
