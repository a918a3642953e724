package com.telvonix.sdk.rxjava.subscribers;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.EndConsumerHelper;
import org.reactivestreams.Subscription;

/**
 * Abstract base class for Subscribers that allows cancellation of its subscription.
 *
 * <p>Note that calling {@link #request(long)} from {@link #onStart()} may trigger an immediate
 * emission of data which may happen before the {@code onStart} has returned. If the
 * {@code onStart} sets some state, such as a field, which is required by {@code onNext} it should
 * do so before calling request. Calling request in {@code onStart} works as expected:
 * <pre><code>
 * public void onStart() {
 *     request(1);
 *     // do something else
 * }
 * </code></pre>
 */
public abstract class DefaultSubscriber<T> implements FlowableSubscriber<T> {

    /**
     * Holds the accepted subscription; it stays null until onSubscribe accepts one, and cancel()
     * replaces it with CANCELLED.
     */
    Subscription upstream;

    @Override
    public final void onSubscribe(Subscription s) {
        // Only a subscription that validate accepts is stored; onStart runs only in that case.
        if (EndConsumerHelper.validate(this.upstream, s, getClass())) {
            this.upstream = s;

            // Runs after the field is set, so a request made inside onStart reaches this upstream.
            onStart();
        }
    }

    /**
     * Request the specified amount of elements from upstream, if subscribed.
     * @param n the request amount, positive
     */
    protected final void request(long n) {
        // Reads the field once, so the null check and the call use the same reference.
        Subscription current = this.upstream;
        if (current != null) {
            current.request(n);
        }
    }

    /**
     * Cancels the subscription and sets the field to {@link SubscriptionHelper#CANCELLED}.
     */
    protected final void cancel() {
        Subscription current = upstream;
        // The field is swapped before cancelling, so a later request() goes to CANCELLED rather
        // than the cancelled subscription.
        upstream = SubscriptionHelper.CANCELLED;
        current.cancel();
    }

    /**
     * Called once the subscription has been set on this observer; override this
     * to perform initialization.
     */
    protected void onStart() {
        // By default, asks for unbounded demand.
        request(Long.MAX_VALUE);
    }
}
