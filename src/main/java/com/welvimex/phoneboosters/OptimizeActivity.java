package com.welvimex.phoneboosters;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;
import com.welvimex.phoneboosters.Util.Utils;

/**
 * The CPU cooler's result screen. It notes the free memory, gathers the running processes through
 * Utils, asks the system to kill them once that list is there, and shows the memory freed.
 */
public class OptimizeActivity extends AppCompatActivity {

    Handler handler = new Handler();
    TextView boostedRam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize);
        boostedRam = findViewById(R.id.boosted_ram);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // boosted_RAM subtracts this from the memory available after the boost.
        Utils.freemem = memoryInfo.availMem / (1024L * 1024L);
        Utils.getVersion();
        if (Utils.versionkitKAT) {
            Utils.kitkatRunningProcess(this);
        } else {
            // getProcess fills Utils.pmanager later, in its onPostExecute.
            Utils.pmanager = null;
            Utils.getProcess(this);
        }
        boostWhenListed();
    }

    /**
     * Waits, in steps of 100 ms on the main thread, until the process list is there.
     */
    private void boostWhenListed() {
        if (!Utils.versionkitKAT && Utils.pmanager == null) {
            handler.postDelayed(this::boostWhenListed, 100);
            return;
        }
        Utils.boostmobile(this);
        boostedRam.setText((long) Utils.boosted_RAM(this) + " MB");
    }

    @Override
    public void onBackPressed() {
        Ad_UnityAds.getInstance().UnityShowFullScreen(this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                startActivity(new Intent(OptimizeActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
