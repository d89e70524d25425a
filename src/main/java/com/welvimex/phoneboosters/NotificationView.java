/*
 * Settings screen with one toggle that starts or stops NotificationService and saves the choice as
 * the int "flag" in the default shared preferences. onCreate reads that preference to pick the on
 * or off image, so the toggle shows the last saved choice rather than whether the service is
 * running. The back button and the back key both return to MainActivity; the key does so only
 * after a Unity ad's callback.
 */
package com.welvimex.phoneboosters;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;
import com.welvimex.phoneboosters.MoreApp.loadintertialads;

public class NotificationView extends AppCompatActivity {
    /**
     * The toggle state, 1 while the notification is on. It starts from the "flag" preference that
     * each tap saves.
     */
    int flag = 0;
    ImageView toggleButton;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = pref.edit();
        if (loadintertialads.isNetworkConnected(NotificationView.this)) {
            loadintertialads.getInstance().refreshAdsmall(NotificationView.this, findViewById(R.id.fl_adplaceholder1), findViewById(R.id.native_ad_container1));
        }

        loadintertialads.getInstance().adaptivebanner(NotificationView.this, findViewById(R.id.banner_container1));
        toggleButton = findViewById(R.id.lav_toggle);
        // A missing preference gives 0, so the toggle shows off until the first tap.
        flag = pref.getInt("flag", 0);
        toggleButton.setImageResource(flag == 1 ? R.drawable.on : R.drawable.off);


        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeState();

            }
        });

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NotificationView.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });


    }

    public void changeState(){
        // Any value other than 0 counts as on, so a tap turns it off.
        if (flag == 0) {
            toggleButton.setImageResource(R.drawable.on);
            flag = 1;

            editor.putInt("flag", 1);
            // commit() stores the choice synchronously before the service is started.
            editor.commit();
            Intent intent = new Intent(getApplicationContext(), NotificationService.class);
            startService(intent);

        } else {
            toggleButton.setImageResource(R.drawable.off);
            flag = 0;

            editor.putInt("flag", 0);
            editor.commit();
            Intent intent = new Intent(getApplicationContext(), NotificationService.class);

            // Stopping the service runs its onDestroy, which deletes the notification channel.
            stopService(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Returning to MainActivity waits for the Unity ad's callback.
        Ad_UnityAds.getInstance().UnityShowFullScreen(NotificationView.this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                Intent intent = new Intent(NotificationView.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
