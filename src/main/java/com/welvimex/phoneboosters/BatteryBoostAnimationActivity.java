/*
 * Plays a battery GIF for about four seconds while banner and full-screen ads load, then shows an
 * interstitial and opens ResultBatterBoostActivity. The opening uses a shared-element transition
 * on the image. A tap on the image skips the wait. Back shows a Unity full-screen ad and then
 * returns to MainActivity. The timer is created and started in onCreate and cancelled in
 * onDestroy, so both navigation paths end with it stopped.
 */
package com.welvimex.phoneboosters;

import android.app.ActivityOptions;
import android.content.Intent;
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

public class BatteryBoostAnimationActivity extends AppCompatActivity {

    public ImageView image;
    /**
     * Kept as a field only so onDestroy can cancel the timer that onCreate starts.
     */
    CountDownTimer timer;

    @Override
    public void onBackPressed() {
        // Navigation sits inside the callback, so MainActivity opens only when the ad helper calls
        // callbackCall, not right away.
        Ad_UnityAds.getInstance().UnityShowFullScreen(this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                startActivity(new Intent(BatteryBoostAnimationActivity.this, MainActivity.class));
                finish();
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_boost_animation);

        loadintertialads.getInstance().loadintertialads(BatteryBoostAnimationActivity.this);
        loadintertialads.getInstance().adaptivebanner(BatteryBoostAnimationActivity.this, findViewById(R.id.banner_container1));
        UntyAd.getInstance().loadunityads(this);

        image = findViewById(R.id.image);

        // Glide decodes the drawable as an animated GIF; the last-tick branch of the timer later
        // replaces it with a still image.
        Glide.with(this)
                .asGif()
                .load(R.drawable.battery_gif)
                .into(image);

        // Runs 4000 ms in total with onTick about every 800 ms, so ticks come near 4000, 3200,
        // 2400 and 1600 ms remaining.
        timer = new CountDownTimer(4000, 800) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                //logging the seconds
                Log.e("seconds remaining : ", "seconds remaining : " + seconds);
                // Counts whole 800 ms steps still left: 1600 gives 2, 850 gives 1, 750 gives 0, so
                // the branch below is taken only with under 800 ms remaining.
                long num = millisUntilFinished / 800;
                //on the last tick, replace the animation with the done image
                if (num < 1) {
                    //setting the image to the image view
                    image.setVisibility(View.GONE);
                    // These resets clear the GIF Glide put into the view before the done drawable
                    // is set.
                    image.setImageBitmap(null);
                    image.setImageResource(0);
                    image.setImageResource(android.R.color.transparent);
                    image.setVisibility(View.VISIBLE);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.correct));
                    Log.e("seconds remaining : ", "seconds remaining 1: " + seconds);
                }
            }

            @Override
            public void onFinish() {
                //show the interstitial, then navigate to the result screen
                try {
                    loadintertialads.getInstance().displayInterstitial(BatteryBoostAnimationActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            // The transition name "image" pairs this view with the view of the
                            // same name in the next screen for the shared-element animation.
                            startActivity(new Intent(BatteryBoostAnimationActivity.this, ResultBatterBoostActivity.class), ActivityOptions.makeSceneTransitionAnimation(BatteryBoostAnimationActivity.this, image,
                                    "image").toBundle());
                            finish();
                        }
                    });
                }
                catch (IllegalArgumentException e){
                    // An IllegalArgumentException from the display or start calls is only logged,
                    // and this screen stays open.
                    e.printStackTrace();
                }
            }
        }.start();


        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Skips the timer; finish leads to onDestroy, where the timer is cancelled.
                    startActivity(new Intent(BatteryBoostAnimationActivity.this, ResultBatterBoostActivity.class), ActivityOptions.makeSceneTransitionAnimation(BatteryBoostAnimationActivity.this, image,
                            "image").toBundle());
                    finish();
                }
                catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the timer ends (a tap on the image, or back) must not open the result
        // screen again later.
        timer.cancel();
    }
}
