/*
 * Shows the outcome of a clean, picking its text from the RELEASED_MEMORY extra sent by
 * AfterCleanAnimationActivity, alongside a native ad when online plus banner and Unity ads. The
 * Back key and the on-screen back image show a Unity ad and then open MainActivity with the task
 * cleared, while the toolbar home item does the same without the ad.
 */
package com.welvimex.phoneboosters;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;
import com.welvimex.phoneboosters.MoreApp.UntyAd;
import com.welvimex.phoneboosters.MoreApp.loadintertialads;
import com.welvimex.phoneboosters.Util.AppConnstants;
import com.facebook.ads.NativeAdLayout;

public class AfterCleanAnimationResultActivity extends AppCompatActivity {

    TextView congratulations;
    TextView sizeRelease;
    private String mReleasedMemory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_clean_animation_result);

        // The native ad is requested only with a network connection; the banner and Unity ads
        // below are requested either way.
        if (loadintertialads.isNetworkConnected(this)){
            FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder1);
            NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container1);
            loadintertialads.getInstance().refreshAd(this,frameLayout,nativeAdLayout);
        }
        UntyAd.getInstance().loadunityads(this);
        loadintertialads.getInstance().adaptivebanner(this,findViewById(R.id.banner_container1));

        congratulations = findViewById(R.id.congratulations);
        sizeRelease = findViewById(R.id.size_release);
        if (getIntent() != null) {
            // getStringExtra gives null when the extra is missing and the next line calls a method
            // on the result, so callers must set RELEASED_MEMORY, as both paths in
            // AfterCleanAnimationActivity do.
            mReleasedMemory = getIntent().getStringExtra(AppConnstants.RELEASED_MEMORY);

        }
        // An exact string test: "0" comes only from the already-clean paths, while the deletion
        // path sends a double as text, such as "1.5", which goes to the else branch.
        if(mReleasedMemory.equalsIgnoreCase("0")){
            congratulations.setText("Device Already Cleaned!");
            sizeRelease.setText("Junk Files Removed");

        }else{
            // Any value other than "0" must parse as a double here, or parseDouble throws
            // NumberFormatException.
            if(Double.parseDouble(mReleasedMemory)>1000){
                sizeRelease.setText("Junk Files Removed");

            }else{
                sizeRelease.setText("Junk Files Removed");

            }
        }
        // The icon calls onBackPressed, so it shows the same Unity ad as the Back key.
        ImageView imgback=findViewById(R.id.img_back);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent(this,MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task before MainActivity starts, so Back
                // from there cannot return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Navigation happens only inside the ad callback; if it never runs, the screen stays open.
        Ad_UnityAds.getInstance().UnityShowFullScreen(this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                Intent intent = new Intent(AfterCleanAnimationResultActivity.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

    }
}
