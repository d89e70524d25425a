/*
 * Shows the result screen after a memory boost. On creation it loads ads and starts a background
 * task that asks the ActivityManager to kill the background processes of every installed
 * non-system app except this one. It then fills the result text with two random figures. The
 * Finished button and the back key both open MainActivity, store the current time under
 * "cleanTime" in the default shared preferences, and finish this screen and the
 * MemoryBoostAnimationActivity held in that class's static universalContext. The toolbar home item
 * instead returns RESULT_OK or RESULT_CANCELED, depending on whether the Finished button is
 * showing.
 */
package com.welvimex.phoneboosters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;
import com.welvimex.phoneboosters.MoreApp.UntyAd;
import com.welvimex.phoneboosters.MoreApp.loadintertialads;

import java.util.List;
import java.util.Random;

public class MemoryBoostActivity extends AppCompatActivity {

    /**
     * Receives the result text and is the view that fadeIn and fadeOut animate.
     */
    TextView textBoosting;

    TextView finished;
    /**
     * Created from pref in onCreate; onViewClicked and onBackPressed write through it, so they
     * depend on onCreate having run.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    public int processesKilled;
    public int memoryCleanedMb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_boost);

        loadintertialads.getInstance().adaptivebanner(MemoryBoostActivity.this, findViewById(R.id.banner_container1));
        loadintertialads.getInstance().loadintertialads(MemoryBoostActivity.this);
         UntyAd.getInstance().loadunityads(this);
        if (loadintertialads.isNetworkConnected(MemoryBoostActivity.this)) {
            // The native ad is requested only with a network connection, while the banner and the
            // interstitial load either way.
            loadintertialads.getInstance().refreshAd(MemoryBoostActivity.this, findViewById(R.id.fl_adplaceholder1), findViewById(R.id.native_ad_container1));
        }
        finished = findViewById(R.id.finished);
        textBoosting = findViewById(R.id.text_boosting);
        // The kill loop runs off the main thread, and onCreate does not wait for it: the result
        // text is set whether or not the loop has finished.
        new RemoveApps().execute();
        // Hidden here and shown again later in this same onCreate call, so the button is visible
        // by the first draw; onOptionsItemSelected reads this visibility.
        finished.setVisibility(View.GONE);


         // Two independent draws. The text set below shows these numbers; they are not read from
         // the kill loop below.
         processesKilled = new Random().nextInt(19) + 11; // [11, 29]
         memoryCleanedMb = new Random().nextInt(86) + 30; // [30, 115]


        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = pref.edit();


        finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked();
            }
        });

        // This path opens MainActivity without writing "cleanTime" or finishing the animation
        // screen, unlike onViewClicked.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MemoryBoostActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });


        finished.setVisibility(View.VISIBLE);


        // Example: 17 and 64 show "Process Killed: 17" and "Memory Cleaned : 64 MB".
        textBoosting.setText("Your Device is Boosted Now! \n Process Killed: " +
                "" + processesKilled + " \n Memory Cleaned : " +
                memoryCleanedMb + " MB");


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // A visible Finished button means the boost screen is complete, so the caller gets
                // RESULT_OK with result "OK"; otherwise it gets RESULT_CANCELED.
                if (finished.getVisibility() == View.VISIBLE) {

                    Intent intent = new Intent();
                    intent.putExtra("result", "OK");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {

                    setResult(RESULT_CANCELED, new Intent());
                    finish();

                }
                break;
        }
        // Runs after finish() as well, so the superclass still sees every item.
        return super.onOptionsItemSelected(item);
    }

    public void onViewClicked() {

        // The same intent both opens MainActivity and serves as this activity's result data.
        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        resultIntent.putExtra("result", "OK");
        startActivity(resultIntent);

        setResult(RESULT_OK, resultIntent);
        editor.putLong("cleanTime", System.currentTimeMillis());
        // commit() writes synchronously, so the timestamp is stored before the screen closes.
        editor.commit();
        finish();
        // Relies on universalContext having been set by MemoryBoostAnimationActivity.onCreate, the
        // screen that opens this one.
        MemoryBoostAnimationActivity.universalContext.finish();
    }





    /**
     * Fades the text from alpha 0 to 0.5 over 1200 ms, then hands off to fadeOut, which runs back
     * to 0 and calls fadeIn again. One pulse lasts 2400 ms, and each half creates a new animator.
     */
    public void fadeIn() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(textBoosting, "alpha", 0f, 0.5f);
        fadeIn.setDuration(1200);
        fadeIn.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOut();
            }
        });
        fadeIn.start();
    }

    public void fadeOut() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(textBoosting, "alpha", 0.5f, 0f);
        fadeOut.setDuration(1200);
        fadeOut.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                fadeIn();
            }
        });
        fadeOut.start();
    }






    /**
     * Runs the process-kill loop on a background thread; it has no progress or result to report.
     */
    public class RemoveApps extends AsyncTask<Void, Integer, Void>{
        List<ApplicationInfo> packages;
        PackageManager pm;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            pm = getPackageManager();
            //get a list of installed apps.
            packages = pm.getInstalledApplications(0);
            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            for (ApplicationInfo packageInfo : packages) {
                // Tests the FLAG_SYSTEM bit, so preinstalled system apps are skipped.
                if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)continue;
                // Skips this app's own package, so its own process is left running.
                if(packageInfo.packageName.equals(getApplicationContext().getPackageName()))continue;
                // The platform requires the KILL_BACKGROUND_PROCESSES permission for this call.
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);

            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }



    @Override
    public void onBackPressed() {
        // All navigation waits for the Unity ad's callback.
        Ad_UnityAds.getInstance().UnityShowFullScreen(MemoryBoostActivity.this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                resultIntent.putExtra("result", "OK");
                startActivity(resultIntent);

                // Same steps as onViewClicked, minus setResult.
                editor.putLong("cleanTime", System.currentTimeMillis());
                editor.commit();
                finish();
                MemoryBoostAnimationActivity.universalContext.finish();
            }
        });
    }
}
