/*
 * Wraps Unity Ads so an interstitial can show before a caller continues. loadunityads registers a
 * listener and initializes with MoreAppActivity.GameID. displayInterstitial then shows an ad if
 * one is ready, or else runs the caller's callback at once. When a shown ad finishes, the listener
 * runs the stored callback, and both paths clear it afterward so it fires once per request.
 */
package com.welvimex.phoneboosters.MoreApp;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UntyAd {

    MyCallback1 myCallback1;
    private static UntyAd mInstance = null;

    /**
     * Creates the shared instance on first use; later calls return the same object.
     */
    public static UntyAd getInstance() {
        if (mInstance == null) {
            mInstance = new UntyAd();
        }
        return mInstance;
    }

    public void loadunityads(Activity activity) {
        String gameId = MoreAppActivity.GameID;
        UnityAds.addListener(new UnityAdsListener());
        UnityAds.initialize(activity, gameId);
    }

    public void displayInterstitial(Activity activity, MyCallback1 callback1) {

        // Kept in a field so the listener can reach it after the ad closes.
        myCallback1 = callback1;
        if (UnityAds.isReady()) {
            UnityAds.show(activity);
        } else {
            if (myCallback1 != null) {
                myCallback1.callbackCall1();
                myCallback1 = null;
            }
        }
    }

    private class UnityAdsListener implements IUnityAdsListener {

        private void toast(String message, String placementId) {
        }

        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Runs for every finish state, completed or skipped alike, so the caller moves on
            // either way.
            if (myCallback1 != null) {
                myCallback1.callbackCall1();
                myCallback1 = null;
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }


    }


    public interface MyCallback1 {
        void callbackCall1();
    }


}
