/*
 * Plays a boost GIF for four seconds, swaps it for a check mark near the end, and then shows an
 * interstitial. In the interstitial's callback it opens MemoryBoostActivity with a shared-element
 * transition on the image and finishes. onCreate stores this instance in the static
 * universalContext so that MemoryBoostActivity can finish it later. The back key shows a Unity ad
 * and then returns to MainActivity.
 */
package com.welvimex.phoneboosters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;
import com.welvimex.phoneboosters.MoreApp.UntyAd;
import com.welvimex.phoneboosters.MoreApp.loadintertialads;

public class MemoryBoostAnimationActivity extends AppCompatActivity {

    /**
     * Set to the newest instance in onCreate and read by MemoryBoostActivity to close this screen.
     */
    public static Activity universalContext;
    public ImageView icdone;

    public ImageView image;
    CountDownTimer timer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_boost_animation);
        universalContext = this;
        loadintertialads.getInstance().loadintertialads(MemoryBoostAnimationActivity.this);
         UntyAd.getInstance().loadunityads(this);
        icdone = findViewById(R.id.icdone);

        loadintertialads.getInstance().adaptivebanner(MemoryBoostAnimationActivity.this, findViewById(R.id.banner_container1));
        image = findViewById(R.id.image);

        Glide.with(this).asGif().load(R.drawable.boost_gif).into(image);
        //Set a timer for 4 seconds.
        timer = new CountDownTimer(4000, 800) {

            // Called about every 800 ms of the 4000 ms countdown, with the time still left.
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                Log.e("seconds remaining : ", "seconds remaining : " + seconds);
                // True only on a tick with under 800 ms left: 750 / 800 is 0, while a tick at 1600
                // ms gives 2.
                if ((millisUntilFinished / 800) < 1) {
                    image.setVisibility(View.GONE);
                    // Clearing the bitmap and resources drops the GIF from the now hidden view.
                    image.setImageBitmap(null);
                    image.setImageResource(0);
                    image.setImageResource(android.R.color.transparent);
                    icdone.setVisibility(View.VISIBLE);
                    // Layout params are in pixels, so the check mark is 400 by 400 px.
                    icdone.getLayoutParams().height = 400;
                    icdone.getLayoutParams().width = 400;
                    Drawable d = getResources().getDrawable(R.drawable.correct);
                    icdone.setImageDrawable(d);
                    Log.e("seconds remaining : ", "seconds remaining 1: " + seconds);
                }
            }

            public void onFinish() {
                try {
                    loadintertialads.getInstance().displayInterstitial(MemoryBoostAnimationActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            // Pairs image with the shared-element name "image" for the transition
                            // into MemoryBoostActivity.
                            startActivity(new Intent(MemoryBoostAnimationActivity.this, MemoryBoostActivity.class), ActivityOptions.makeSceneTransitionAnimation(MemoryBoostAnimationActivity.this, image, "image").toBundle());

                            finish();
                        }
                    });
                } catch (IllegalArgumentException e) {
                    // Only IllegalArgumentException is caught; it is printed, and this screen then
                    // stays open.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the timer ends (back goes home) must not open the result screen later.
        timer.cancel();
    }


    @Override
    public void onBackPressed() {
        // Navigation to MainActivity waits for the Unity ad's callback.
        Ad_UnityAds.getInstance().UnityShowFullScreen(MemoryBoostAnimationActivity.this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                startActivity(new Intent(MemoryBoostAnimationActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
