package com.welvimex.phoneboosters.MoreApp;

import android.app.Activity;

/**
 * Stand-in for the ad network's app-open ad, which is not rebuilt here. No ad ever loads, so each
 * call answers onError at once; one manager serves any number of fetch and show cycles.
 */
class AppOpenManager {

    AppOpenManager(Activity activity) {
    }

    void fetchAd(splshADlistner listener) {
        listener.onError("No app-open ad available");
    }

    void showAdIfAvailable(splshADlistner listener) {
        listener.onError("No app-open ad available");
    }

    interface splshADlistner {
        void onsuccess();

        void onError(String error);
    }
}
