/*
 * Exit screen that shows a three-column grid of promoted apps taken from
 * MoreAppActivity.app_listback, with a banner ad, and sends every back action to a rating dialog.
 * The dialog has three ways out: a rating of three or more opens this app's store page, "no"
 * closes the task with finishAffinity, and "home" goes back to MainActivity. showRatingDialog and
 * submitRating are static and work on whatever Activity they are given.
 */
package com.welvimex.phoneboosters.MoreApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvimex.phoneboosters.MainActivity;
import com.welvimex.phoneboosters.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class ExitActivity extends Activity {
    RecyclerView grid_More_Appse;
    ImageView btnClose;
    /**
     * Store-scheme prefix; the package name is appended to it to open this app's listing in an
     * installed store app.
     */
    public static final String RATE_LINK = "market://details?id=";
    /**
     * Web listing prefix, used only when no activity can handle the market URI.
     */
    public static final String SHARE_LINK = "https://play.google.com/store/apps/details?id=";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        loadintertialads.getInstance().adaptivebanner(this, findViewById(R.id.banner_containerexit));
        grid_More_Appse = findViewById(R.id.recyclerView);
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button does the same as the back key, so it opens the rating dialog
                // instead of finishing the screen.
                onBackPressed();
              }
        });
        grid_More_Appse.setLayoutManager(new GridLayoutManager(this, 3));
        // Uses the static list that MoreAppActivity refills on each successful fetch; before any
        // fetch it is an empty list, so the grid shows no cells.
        MoreAppAdapterExit adapter = new MoreAppAdapterExit(ExitActivity.this, MoreAppActivity.app_listback);
        grid_More_Appse.setAdapter(adapter);




    }


    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; the screen closes only through the dialog's
        // "no" or "home" buttons.
        showRatingDialog(ExitActivity.this);
    }
    public static void showRatingDialog(final  Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rating, null);
        builder.setView(dialogView);
        TextView tvSubmit = dialogView.findViewById(R.id.btn_submit);

        // The native ad inside the dialog is requested only when a network is connected; offline,
        // its placeholders are left as inflated.
        if (loadintertialads.isNetworkConnected(activity)) {
            loadintertialads.getInstance().refreshAdsmall(activity, dialogView.findViewById(R.id.fl_adplaceholderd6), dialogView.findViewById(R.id.native_ad_containerd6));
        }

        PushDownAnim.setPushDownAnimTo(tvSubmit)
                .setScale(0, 0.89f)  // Scale down to 89% on press.
                .setDurationPush(50)    // Push animation duration.
                .setDurationRelease(125);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;

        dialog.show();

        tvSubmit.setOnClickListener(view -> submitRating(dialogView.findViewById(R.id.rating_bar), activity, dialog, view));
        // "No" dismisses the dialog and calls finishAffinity, which finishes this activity and the
        // activities below it in the task that share its affinity.
        dialogView.findViewById(R.id.tv_no).setOnClickListener(view -> {
            dialog.dismiss();
            activity.finishAffinity();
        });

        // "Home" starts a new MainActivity and finishes only this screen.
        dialogView.findViewById(R.id.tv_home).setOnClickListener(view -> {
            dialog.dismiss();
            Intent i = new Intent(activity, MainActivity.class);
            activity.startActivity(i);
            activity.finish();
        });


    }
    /**
     * Picks one of three outcomes by star count: 3 or more opens the store page and dismisses the
     * dialog; 0 or less shows the rating_error toast and leaves the dialog open; anything in
     * between, such as 2.5, does nothing and the dialog stays open.
     */
    static void submitRating(RatingBar ratingBar, Activity activity, AlertDialog alertDialog, View view) {
        if (ratingBar.getRating() >= 3) {
            try {
                // If no installed app handles the market URI, startActivity throws
                // ActivityNotFoundException and the web address with the same package name is
                // opened instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RATE_LINK + activity.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(SHARE_LINK + activity.getPackageName())));
            }
            alertDialog.dismiss();
        } else if (ratingBar.getRating() <= 0) {
            Toast.makeText(activity, "" + activity.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
        }
    }

}
