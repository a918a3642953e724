package com.velrilio.sdk.splash;

/**
 * Stand-in for the ad SDK's splash "eye" (small after-splash) ad (com.velrilio.sdk.splash.IWMSplashEyeAd); the
 * stand-in never gives one.
 */
public interface IWMSplashEyeAd {
}
