/*
 * Serves as the home screen. Each tile calls displayInterstitial and, in its callback, opens the
 * tile's screen and finishes this one, so the shown feature screens return by starting
 * MainActivity anew. Two tiles are rate-limited by timestamps in the default SharedPreferences:
 * cooling is refused within two minutes of coolTime, which CPUCoolerActivity writes, and battery
 * saving within four minutes of batterySaverTime. The toolbar opens a dialog with rate, more-apps,
 * share and policy actions. Back shows a full-screen ad before ExitActivity.
 */
package com.welvimex.phoneboosters;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;
import com.welvimex.phoneboosters.MoreApp.ExitActivity;
import com.welvimex.phoneboosters.MoreApp.UntyAd;
import com.welvimex.phoneboosters.MoreApp.loadintertialads;
import com.welvimex.phoneboosters.Util.Utils;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {
    /**
     * Home tiles, each bound to one target screen in onCreate.
     */
    LinearLayout appManager, myDeviceStatus, cpuCooler, junkFiles, phoneBoost, batterySaver, notification;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Replaced with a new Dialog on each menu tap; the row handlers dismiss whichever one is
     * current.
     */
    Dialog dialog;
    ImageView maingif;
    Toolbar menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Requested in onCreate, before any tap can reach displayInterstitial.
        loadintertialads.getInstance().loadintertialads(this);
        UntyAd.getInstance().loadunityads(this);
        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = pref.edit();
        appManager = findViewById(R.id.appManager);
        myDeviceStatus = findViewById(R.id.systemInfo);
        cpuCooler = findViewById(R.id.cpuCooler);
        junkFiles = findViewById(R.id.junkFiles);
        phoneBoost = findViewById(R.id.phoneBoost);
        batterySaver = findViewById(R.id.batterySaver);
        notification = findViewById(R.id.notification);
        menu = findViewById(R.id.menu);
        // Runs on every creation, and CPUCoolerActivity returns by recreating this activity, so
        // this call runs again on each such return.
        Utils.getInstalledApps(MainActivity.this);
        UntyAd.getInstance().loadunityads(this);
        appManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tile follows the same pattern: the target starts and this activity
                // finishes only inside the callback, so nothing opens until displayInterstitial
                // invokes it.
                loadintertialads.getInstance().displayInterstitial(MainActivity.this, new loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(getApplicationContext(), AppManager.class));
                        finish();
                    }
                });
            }
        });
        myDeviceStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadintertialads.getInstance().displayInterstitial(MainActivity.this, new loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(getApplicationContext(), MyDeviceStatus.class));
                        finish();
                    }
                });
            }
        });
        cpuCooler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowed once two minutes have passed since coolTime. With coolTime at T, a tap
                // at T+90 s gives T-30 s, which is below T, so the toast shows. A tap at T+150 s
                // gives T+30 s and the cooler opens. A missing key reads as 0, so a device that
                // has never cooled passes.
                if ((System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2))
                        >= pref.getLong("coolTime", 0)) {
                    Utils.coolingStart = true;
                    loadintertialads.getInstance().displayInterstitial(MainActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            startActivity(new Intent(getApplicationContext(), CPUCoolerActivity.class));
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            finish();
                        }
                    });

                } else {
                    Utils.coolingStart = true;
                    Toast.makeText(getApplicationContext(), R.string.alreadyCooled, Toast.LENGTH_LONG).show();
                }
            }
        });
        junkFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadintertialads.getInstance().displayInterstitial(MainActivity.this, new loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {


                        startActivity(new Intent(getApplicationContext(), CleanActivity.class));
                        finish();
                    }
                });

                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        phoneBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadintertialads.getInstance().displayInterstitial(MainActivity.this, new loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(MainActivity.this, MemoryBoostAnimationActivity.class));
                        finish();
                    }
                });

            }
        });
        batterySaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same window test, written the other way round: within four minutes of
                // batterySaverTime the toast shows, otherwise the battery screen opens. With a
                // save at T, a tap at T+3 min gives T-1 min, below T, so the toast shows; a tap at
                // T+5 min opens the screen.
                if ((System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(4))
                        < pref.getLong("batterySaverTime", 0)) {
                    Toast.makeText(getApplicationContext(), R.string.batterysaved, Toast.LENGTH_LONG).show();

                } else {
                    loadintertialads.getInstance().displayInterstitial(MainActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            startActivity(new Intent(getApplicationContext(), BatteryProcessActivity.class));
                            finish();
                        }
                    });

                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadintertialads.getInstance().displayInterstitial(MainActivity.this, new loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(getApplicationContext(), NotificationView.class));
                        finish();
                    }
                });

            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built anew on each tap; setCanceledOnTouchOutside means a tap outside closes it
                // as well as the back icon.
                dialog = new Dialog(MainActivity.this, R.style.MaterialDialogSheet);
                dialog.setContentView(R.layout.customs_dialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LinearLayout ichome1 = dialog.findViewById(R.id.customlistlayout1);
                // Width scales 840 px of a 1080 px reference to the screen. Multiplying before
                // dividing keeps integer division from dropping to zero, so a 720 px wide screen
                // gets 840*720/1080 = 560 px. The height term 1920*h/1920 is the full screen
                // height.
                ichome1.setLayoutParams(new LinearLayout.LayoutParams(840 * getResources().getDisplayMetrics().widthPixels / 1080, 1920 * getResources().getDisplayMetrics().heightPixels / 1920));
                ImageView back = dialog.findViewById(R.id.back);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        dialog.dismiss();
                    }

                });
                TextView rate = dialog.findViewById(R.id.rate);
                rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        try {
                            // The store address is the rate_app_link string with the package name
                            // appended. If no app can open it, the toast shows instead, and the
                            // dialog closes either way.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.rate_app_link) + getPackageName())));
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.google_play_app), Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                });
                TextView more = dialog.findViewById(R.id.more);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more))));

                        dialog.dismiss();
                    }

                });
                TextView share = dialog.findViewById(R.id.share);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // The shared text is the download line, then the app name, then the
                        // share_app_link string followed by the package name. createChooser lets
                        // the user pick the receiving app.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download) + "\n" + getResources().getString(R.string.app_name) + "\t \n" + getResources().getString(R.string.share_app_link) + getPackageName());
                        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_app)));
                        dialog.dismiss();
                    }
                });
                TextView policy = dialog.findViewById(R.id.policy);
                policy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        // Opens the policy page in a browser, and the dialog stays open behind it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("https://apps.example/privacypolicy/"));
                        startActivity(browserIntent);
                    }
                });
                dialog.show();
            }

        });

    }

    @Override
    public void onBackPressed() {
        // Back shows a full-screen ad and moves to ExitActivity and finishes only in its callback.
        // super.onBackPressed is never called, so back does not close this screen directly.
        Ad_UnityAds.getInstance().UnityShowFullScreen(MainActivity.this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                startActivity(new Intent(MainActivity.this, ExitActivity.class));
                finish();
            }
        });


    }
}
