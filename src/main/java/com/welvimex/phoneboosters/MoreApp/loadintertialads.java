package com.welvimex.phoneboosters.MoreApp;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;
import com.welvimex.phoneboosters.Util.Utils;

/**
 * Stand-in for the ad networks (interstitial, banner and native ads), which are not rebuilt here.
 * No ad ever loads: displayInterstitial runs the callback at once, and the banner and native
 * containers are left as they are.
 */
public class loadintertialads {

    private static loadintertialads mInstance = null;

    public static loadintertialads getInstance() {
        if (mInstance == null) {
            mInstance = new loadintertialads();
        }
        return mInstance;
    }

    public void loadintertialads(Activity activity) {
    }

    /**
     * No interstitial is ready, so the callback runs at once, and once, as UntyAd does.
     */
    public void displayInterstitial(Activity activity, MyCallback callback) {
        if (callback != null) {
            callback.callbackCall();
        }
    }

    public void adaptivebanner(Activity activity, LinearLayout adContainer) {
    }

    public void refreshAd(Activity activity, FrameLayout placeholder, NativeAdLayout nativeAdLayout) {
    }

    public void refreshAdsmall(Activity activity, FrameLayout placeholder, NativeAdLayout nativeAdLayout) {
    }

    public static boolean isNetworkConnected(Context context) {
        return Utils.isNetworkConnected(context);
    }

    public interface MyCallback {
        void callbackCall();
    }
}
