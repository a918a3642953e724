package com.velrilio.sdk.a;

/**
 * Stand-in for the ad SDK's class com.velrilio.sdk.a.a; the in-tree com.velrilio.sdk.a.c only locks on it.
 */
public class a {
}
