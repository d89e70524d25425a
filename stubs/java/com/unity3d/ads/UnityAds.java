package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for the Unity Ads 3.x SDK, an ad service that is not rebuilt here. No ad ever loads:
 * isReady() is always false, so callers take their no-ad path and no listener is ever called.
 */
public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR, SHOW_ERROR }

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener listener) {
    }

    public static void initialize(Activity activity, String gameId) {
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
