package com.velrilio.sdk.strategy;

/**
 * Stand-in for the ad SDK's placement strategy (com.velrilio.sdk.strategy.a); at() is its ad-network id.
 */
public abstract class a {
    public abstract int at();
}
