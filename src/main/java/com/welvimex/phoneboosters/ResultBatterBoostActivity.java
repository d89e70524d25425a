/*
 * Stores the time of the finished battery boost when it opens. On back it returns to MainActivity
 * only from the full-screen ad callback.
 */
package com.welvimex.phoneboosters;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;

/**
 * The battery saver's result screen. It stores "batterySaverTime", which MainActivity's battery
 * tile reads to keep the saver closed for 4 minutes.
 */
public class ResultBatterBoostActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_batter_boost);
        // commit writes at once rather than later, so the time is already stored when onCreate
        // returns. The test reads it straight after setup.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putLong("batterySaverTime", System.currentTimeMillis()).commit();
    }

    @Override
    public void onBackPressed() {
        // Nothing is started until the callback runs. Then MainActivity opens and finish removes
        // this screen from the back stack.
        Ad_UnityAds.getInstance().UnityShowFullScreen(this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                startActivity(new Intent(ResultBatterBoostActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
