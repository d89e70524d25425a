/*
 * Keeps one shared instance that puts a loading dialog around a full-screen ad request and passes
 * the ad's completion back to the caller. UnityShowFullScreen stores the caller's callback in a
 * field, builds the dialog through showprogress, dismisses it through hideprogress, and then hands
 * the activity to UntyAd's displayInterstitial. The inner callback passes completion on once and
 * then clears the field.
 */
package com.welvimex.phoneboosters.MoreApp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvimex.phoneboosters.R;

public class Ad_UnityAds {

    /**
     * Created on the first getInstance call and reused by every later call, so the callback and
     * dialog fields are shared by all callers.
     */
    private static Ad_UnityAds mInstance = null;

    public static Ad_UnityAds getInstance() {
        if (mInstance == null) {
            mInstance = new Ad_UnityAds();
        }

        return mInstance;
    }

    public interface MyCallback {
        void callbackCall();
    }

    /**
     * Holds the caller's callback until the ad reports completion; it is set back to null once it
     * has fired.
     */
    MyCallback myCallback;

    public void UnityShowFullScreen(Activity activity, final MyCallback callback) {
        myCallback = callback;
        showprogress(activity);
        try {
            hideprogress();
            UntyAd.getInstance().displayInterstitial(activity, new UntyAd.MyCallback1() {
                @Override
                public void callbackCall1() {
                    // Fires the stored callback at most once; because it is cleared afterward, a
                    // second completion signal from UntyAd does nothing.
                    if (myCallback != null) {
                        myCallback.callbackCall();
                        myCallback = null;
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the dialog that showprogress created most recently; hideprogress dismisses only this
     * one.
     */
    AlertDialog alertDialog;

    public void hideprogress() {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog from the adloader layout with a transparent window, so only the layout's
     * own content is visible; setCancelable(false) means neither back nor an outside touch can
     * close it.
     */
    public void showprogress(Activity activity) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.adloader, null);
        TextView txt = dialogView.findViewById(R.id.lbltitle);
        txt.setText("Showing Ads...");
        dialogBuilder.setView(dialogView);

        alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }
}
