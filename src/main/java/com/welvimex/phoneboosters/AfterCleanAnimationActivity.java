/*
 * Plays a cleaning GIF, waits on a countdown, then opens AfterCleanAnimationResultActivity with
 * the amount of junk freed. The ALREADY_CLEAN extra picks one of three paths. When it is missing,
 * a one-second timer shows a check mark and then an interstitial. When it is "1", a one-second
 * timer opens the result directly. Any other value gives a five-second timer while MyAsyncTask
 * deletes checked files in the background. The delete task adds to mTotal and the timer's ad
 * callback reads it, and neither waits for the other; the files to delete come from static lists
 * held by MyCategoriesExpandableListAdapter.
 */
package com.welvimex.phoneboosters;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.welvimex.phoneboosters.Util.AppConnstants;
import com.welvimex.phoneboosters.adapter.MyCategoriesExpandableListAdapter;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class AfterCleanAnimationActivity extends AppCompatActivity {

    public ImageView image,image1;
    /**
     * When the launching intent lacks ALREADY_CLEAN, onCreate overwrites this with null from
     * getStringExtra, and null selects the first branch below.
     */
    private String mAlreadyClean ="0";
    /** Written by the delete task, read when the timer ends. */
    volatile double mTotal = Double.MIN_VALUE;
    /**
     * Assigned in each of the three branches of onCreate, which lets onDestroy cancel it without a
     * null check.
     */
    CountDownTimer timer;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_clean_animation);
        // The interstitial is requested here, before any timer starts, because onFinish may try to
        // show it as soon as one second later.
        loadintertialads.getInstance().adaptivebanner(this,findViewById(R.id.banner_container1));
        loadintertialads.getInstance().loadintertialads(this);
        UntyAd.getInstance().loadunityads(this);


        image = findViewById(R.id.image);
        image1 = findViewById(R.id.image1);



        Glide.with(this).asGif()
                .load(R.drawable.cleaner_gif)
                .into(image);

        if (getIntent() != null) {
            mAlreadyClean = getIntent().getStringExtra(AppConnstants.ALREADY_CLEAN);

        }
        // No ALREADY_CLEAN extra: a one-second countdown that swaps in the check mark, then the
        // interstitial, then the result screen with "0" released.
        if(mAlreadyClean==null){

            long millisInFuture = 1000;
            long countDownInterval = 1000;
            timer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // The GIF is emptied step by step and the view made visible again before the
                    // check mark is set; image1 stays hidden on this path.
                    image1.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    image.setImageBitmap(null);
                    image.setImageResource(0);
                    image.setImageResource(android.R.color.transparent);
                    image.setVisibility(View.VISIBLE);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.correct));
                }
                @Override
                public void onFinish() {

                    try {
                        // The result screen opens only from the ad callback, so whether it opens
                        // at all depends on displayInterstitial calling callbackCall.
                        loadintertialads.getInstance().displayInterstitial(AfterCleanAnimationActivity.this, new loadintertialads.MyCallback() {
                            @Override
                            public void callbackCall() {
                                Intent i = new Intent(AfterCleanAnimationActivity.this, AfterCleanAnimationResultActivity.class);
                                i.putExtra(AppConnstants.RELEASED_MEMORY,"0");

                                // The shared-element name "image" must match the transition name
                                // on the receiving view for the image to animate between the two
                                // screens.
                                startActivity(i, ActivityOptions.makeSceneTransitionAnimation(AfterCleanAnimationActivity.this, image, "image").toBundle());
                                finish();
                            }
                        });


                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }else if(mAlreadyClean.equalsIgnoreCase("1")){
            long millisInFuture = 1000;
            long countDownInterval = 1000;
            timer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    image.setVisibility(View.GONE);
                    image1.setVisibility(View.VISIBLE);
                    image.setImageBitmap(null);
                    image.setImageResource(0);
                    image.setImageResource(android.R.color.transparent);
                    image.setVisibility(View.VISIBLE);
                }
                @Override
                public void onFinish() {
                    try {

                        Intent i = new Intent(AfterCleanAnimationActivity.this, AfterCleanAnimationResultActivity.class);
                        i.putExtra(AppConnstants.RELEASED_MEMORY,"0");

                        // Because finish() sits inside the try, an IllegalArgumentException from
                        // building or starting the transition is logged and leaves this activity
                        // on screen.
                        startActivity(i, ActivityOptions.makeSceneTransitionAnimation(AfterCleanAnimationActivity.this, image, "image").toBundle());
                        finish();

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }else{
            // Any other value means files are still to be deleted, so the GIF gets five seconds
            // while MyAsyncTask runs.
            long millisInFuture = 5000;
            long countDownInterval = 1000;
            timer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole intervals left after this tick: 0 only on the last tick, which comes
                    // with 1000 ms or less remaining. For example, 1000 gives 0 and 2000 gives 1.
                    long mLeft = (millisUntilFinished - 1) / countDownInterval;
                    // Earlier ticks leave the GIF running; only the final tick swaps in image1.
                    if (mLeft < 1) {
                        image.setVisibility(View.GONE);
                        image1.setVisibility(View.VISIBLE);
                        image.setImageBitmap(null);
                        image.setImageResource(0);
                        image.setImageResource(android.R.color.transparent);
                        image.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onFinish() {

                    try {

                        loadintertialads.getInstance().displayInterstitial(AfterCleanAnimationActivity.this, new loadintertialads.MyCallback() {
                            @Override
                            public void callbackCall() {
                                Intent i = new Intent(AfterCleanAnimationActivity.this, AfterCleanAnimationResultActivity.class);
                                // mTotal starts at Double.MIN_VALUE, the smallest positive double,
                                // so with nothing deleted the extra reads "4.9E-324"; a double
                                // turned to text never equals the plain "0" the result screen
                                // tests for.
                                i.putExtra(AppConnstants.RELEASED_MEMORY, "" + mTotal);

                                startActivity(i, ActivityOptions.makeSceneTransitionAnimation(AfterCleanAnimationActivity.this, image, "image").toBundle());
                                finish();
                            }
                        });


                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
            }.start();

            // Nothing waits for this task: if deleting takes longer than the countdown, the result
            // shows whatever total has built up by the time the ad callback runs.
            new MyAsyncTask().execute();
        }

    }
    /**
     * Runs callDeleteFunction off the main thread; the pre- and post-execute hooks only call
     * super, so nothing on screen reacts when it ends.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {

            // Skips deletion entirely when the static parent list is null or empty.
            if(MyCategoriesExpandableListAdapter.parentItems!=null && MyCategoriesExpandableListAdapter.parentItems.size()>0) {

                callDeleteFunction();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    /**
     * parentItems and childItems are parallel lists: childItems.get(i) holds the file entries of
     * category i, each a map with is_checked and file_path keys.
     */
    public void callDeleteFunction(){
        // Deletes every checked child file and adds its size in MB to mTotal

        if(MyCategoriesExpandableListAdapter.parentItems!=null) {

            for (int i = 0; i < MyCategoriesExpandableListAdapter.parentItems.size(); i++) {

                // A child is deleted on its own is_checked flag whatever its parent's flag is; the
                // parent flag only triggers this log line.
                if (MyCategoriesExpandableListAdapter.parentItems.get(i).get("is_checked").equalsIgnoreCase("YES")) {

                    Log.v("PARENT", MyCategoriesExpandableListAdapter.parentItems.get(i).get("category_name"));
                }

                // childItems must have at least as many groups as parentItems, since get(i) here
                // runs outside the try.
                for (int j = 0; j < MyCategoriesExpandableListAdapter.childItems.get(i).size(); j++) {

                    if (MyCategoriesExpandableListAdapter.childItems.get(i).get(j).get("is_checked").equalsIgnoreCase("YES")) {

                        try {
                            // The size is measured before the delete because the path no longer
                            // exists afterwards.
                            double filesize = 0;
                            // Sizes are in fractional MB. For example, 1,572,864 bytes counts as
                            // 1.5 MB.
                            if (new File(MyCategoriesExpandableListAdapter.childItems.get(i).get(j).get("file_path")).isDirectory())
                                filesize = (double) FileUtils.sizeOfDirectory(new File(MyCategoriesExpandableListAdapter.childItems.get(i).get(j).get("file_path"))) / (1024 * 1024);
                            else
                                filesize = AppConnstants.filesize_in_megaBytes(new File(MyCategoriesExpandableListAdapter.childItems.get(i).get(j).get("file_path")));

                            // The size is added only once the delete succeeds, so an entry whose
                            // delete throws does not count toward mTotal.
                            FileUtils.forceDelete(new File(MyCategoriesExpandableListAdapter.childItems.get(i).get(j).get("file_path")));
                            mTotal = mTotal + filesize;
                            Log.v(MyCategoriesExpandableListAdapter.childItems.get(i).get(j).get("file_path"), "" + mTotal);

                        } catch (Exception e) {
                            // A failure on one entry, such as an IOException from forceDelete, is
                            // logged and the loop moves on to the next child.
                            e.printStackTrace();
                        }
                    }

                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The Back key always goes through the Unity full-screen ad; MainActivity opens, and this
        // activity finishes, only when its callback runs.
        Ad_UnityAds.getInstance().UnityShowFullScreen(this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                Intent intent = new Intent(AfterCleanAnimationActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the countdown ends must not open the result screen later.
        timer.cancel();
    }

}
