/*
 * Shows the battery level and temperature from a battery broadcast, and lists apps with recorded
 * usage in a time window loaded by ProcessDetailTask. The app's own package and a few system
 * packages are left out of that list. Boost kills the background processes of every listed
 * package, stores the time, and moves to BatteryBoostAnimationActivity. Within 7 minutes of a
 * stored boost, opening this screen jumps straight to that animation. Each onResume checks
 * usage-stats access, asking for it in a dialog when missing, and reloads the list. onDestroy
 * cancels any running task and unregisters the receiver.
 */
package com.welvimex.phoneboosters;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvimex.phoneboosters.Model.ProcessDetail;
import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;
import com.welvimex.phoneboosters.MoreApp.UntyAd;
import com.welvimex.phoneboosters.MoreApp.loadintertialads;
import com.welvimex.phoneboosters.Util.PrefManager;
import com.welvimex.phoneboosters.Util.ProcessDetailTask;
import com.welvimex.phoneboosters.adapter.ProcessDetailAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BatteryProcessActivity extends AppCompatActivity {


    /**
     * The load currently in flight, or null; refreshData cancels an existing one before starting
     * another, and the completion listener clears it.
     */
    public ProcessDetailTask mProcessDetailTask;
    /**
     * Chooses both the usage window in refreshData and the sort order of results; onCreate sets it
     * to 2, which means the last day sorted by name.
     */
    public int mProcessType;
    RecyclerView recyclerView;
    TextView appsConsuming;
    TextView remainingBatteryPercentage;
    TextView tempreture;
    TextView buttonBoost;
    public ProcessDetailAdapter mAdapter;

    /**
     * The adapter is built on this list, and onTaskComplete refills it in place and then notifies
     * the adapter. It must exist before setupRecyclerView runs.
     */
    public List<ProcessDetail> mProcessDetails;
    ProgressBar mSpinner;

    /**
     * Holds this app's package plus IGNORED_SYSTEM_PACKAGES; results with a matching package name
     * never reach the list or the kill loop.
     */
    public List<String> mIgnoredPackages;
    private ActivityManager mActivityManager;
    private PackageManager mPackageManager;
    private UsageStatsManager mUsageStatsManager;
    private PrefManager mPref;
    private static final String[] IGNORED_SYSTEM_PACKAGES = {
            "android",
            "com.android.systemui"

    };

    /**
     * Registered in loadBatterySection for power connected, power disconnected and battery
     * changed. Only intents whose EXTRA_PRESENT is true update the views; an intent without that
     * extra reads as false and changes nothing.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int healthP = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            Bundle bundle = intent.getExtras();
            if (present) {

                int level = 0;

                // Guards against the -1 defaults and a zero scale, which would divide by zero;
                // rawlevel 45 with scale 50 gives 4500 / 50 = 90.
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }

                String plugType = getPlugTypeString(plugged);

                String healthString = getHealthString(healthP);

                String statusString = getStatusString(status);
                remainingBatteryPercentage.setText(level + "");
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so integer division turns
                // 315 into 31. Fahrenheit is then worked in integers before the float cast: 31 * 9
                // / 5 = 55, plus 32, shown as 87.0.
                temperature = temperature / 10;
                tempreture.setText("Tempreture  " + temperature + " C"+" | "+ (float) ((temperature * 9 / 5) + 32)+ "°F");


            }

        }
    };


    @Override
    public void onBackPressed() {
        // As on the animation screen, MainActivity opens only once the ad helper calls back.
        Ad_UnityAds.getInstance().UnityShowFullScreen(this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                startActivity(new Intent(BatteryProcessActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_process);

        loadintertialads.getInstance().adaptivebanner(BatteryProcessActivity.this, findViewById(R.id.banner_container1));
        // The native ad is requested only with a network connection, while the banner above is
        // requested either way.
        if (loadintertialads.isNetworkConnected(BatteryProcessActivity.this)) {
            loadintertialads.getInstance().refreshAdsmall(BatteryProcessActivity.this, findViewById(R.id.fl_adplaceholder1), findViewById(R.id.native_ad_container1));
        }
        loadintertialads.getInstance().loadintertialads(BatteryProcessActivity.this);
        UntyAd.getInstance().loadunityads(this);


        mSpinner = findViewById(R.id.spinner);
        recyclerView = findViewById(R.id.recycler_view);
        appsConsuming = findViewById(R.id.apps_consuming);
        remainingBatteryPercentage = findViewById(R.id.remaining_battery_percentage);

        tempreture = findViewById(R.id.tempreture);
        buttonBoost=findViewById(R.id.button_boost);


        ImageView back = findViewById(R.id.img_back);
        back.setOnClickListener(view -> {
            startActivity(new Intent(BatteryProcessActivity.this, MainActivity.class));
            finish();
        });

        mPref = new PrefManager(this);

        // a boost within the last 7 minutes goes straight to the animation
        if (mPref.getBatteryBoostTime() != null) {
            // Example: with a boost stored at T and now at T + 5 min, time is T - 2 min, which is
            // below T, so the redirect happens. At T + 8 min it is T + 1 min, and the screen
            // stays.
            Long time = Calendar.getInstance().getTimeInMillis() - TimeUnit.MINUTES.toMillis(7);
            // The value is the millisecond string written by onViewClicked.
            Long optimizedTime = Long.parseLong(mPref.getBatteryBoostTime());
            if (time < optimizedTime) {
                startActivity(new Intent(BatteryProcessActivity.this, BatteryBoostAnimationActivity.class));
                // finish does not end onCreate, so the rest of it still runs; this includes
                // registering the receiver that onDestroy later unregisters.
                finish();
            }
        }


        buttonBoost.setOnClickListener(view -> onViewClicked());


        loadBatterySection();

        // Set up before setupRecyclerView and before onResume calls refreshData, both of which
        // read these fields.
        mProcessDetails = new ArrayList<>();
        mProcessType = 2;
        mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        mPackageManager = getApplicationContext().getPackageManager();
        mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        mIgnoredPackages = new ArrayList<>();

        mIgnoredPackages.add(getPackageName());
        mIgnoredPackages.addAll(Arrays.asList(IGNORED_SYSTEM_PACKAGES));

        setupRecyclerView();

    }

    /**
     * Calls killBackgroundProcesses for each listed package. It then stores the current time for
     * the 7-minute check in onCreate and moves on to the animation. With an empty list it only
     * records the time and navigates.
     */
    public void onViewClicked() {
        for (int i = 0; i < mProcessDetails.size(); i++) {
            mActivityManager.killBackgroundProcesses(mProcessDetails.get(i).getPackageName());
            Log.v("Kill", mProcessDetails.get(i).getPackageName());

        }
        Long optimizedTime = Calendar.getInstance().getTimeInMillis();
        mPref.setBatteryBoostTime(optimizedTime + "");
        startActivity(new Intent(BatteryProcessActivity.this, BatteryBoostAnimationActivity.class));
        finish();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the usage access settings re-checks access and
        // reloads the list.
        checkPermissions();
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mSpinner != null) {
            mSpinner = null;
        }

        if (mProcessDetailTask != null) {
            // Asks the running load to stop so it is not left running after this screen is gone;
            // the field is then cleared.
            mProcessDetailTask.cancel(true);
            mProcessDetailTask = null;
        }

        if (batteryInfoReceiver != null) {
            unregisterReceiver(batteryInfoReceiver);
            // Nulled after unregistering so a repeated call skips the second unregister.
            batteryInfoReceiver = null;
        }
    }

    private void refreshData() {
        // With type 2 the window is one day, so startTime = now - 86,400,000 ms; type 1 keeps
        // startTime at 0.
        long now = Calendar.getInstance().getTimeInMillis();
        long startTime = 0;

        // Type 1 queries from time 0, type 2 the last day, type 3 the last hour, and any other
        // type the last 10 minutes.
        if (mProcessType != 1) {
            long window = 0;


            if (mProcessType == 2) {

                window = TimeUnit.DAYS.toMillis(1);
            } else if (mProcessType == 3) {

                window = TimeUnit.HOURS.toMillis(1);
            } else {

                window = TimeUnit.MINUTES.toMillis(10);
            }
            startTime = now - window;
        }


        // The spinner shows only while the list is still empty, so a refresh over existing rows
        // keeps them visible without it.
        showProgress(mProcessDetails.isEmpty());
        if (mProcessDetailTask != null) {

            // Cancelled so that only the newest load delivers results into the shared list.
            mProcessDetailTask.cancel(true);
        }


        mProcessDetailTask = new ProcessDetailTask(mPackageManager, mUsageStatsManager, startTime, now, new ProcessDetailTask.OnTaskCompleteListener() {
            @Override
            public void onTaskComplete(List<ProcessDetail> processDetails) {

                // Cleared once the load has finished, so the next refresh or onDestroy does not
                // cancel a task that has already completed.
                mProcessDetailTask = null;
                showProgress(false);
                mProcessDetails.clear();
                for (ProcessDetail detail : processDetails) {
                    if (!mIgnoredPackages.contains(detail.getPackageName())) {
                        mProcessDetails.add(detail);
                    }
                }

                // Type 4 orders by last use, and every other type, including the default 2, orders
                // by application name.
                Collections.sort(mProcessDetails, (mProcessType == 4 ? TIMESTAMP_COMPARATOR : ALPHABETIC_COMPARATOR));
                // The count is taken after filtering, so ignored packages are not included.
                appsConsuming.setText("Running Apps :  " + mProcessDetails.size());
                mAdapter.notifyDataSetChanged();
            }
        });
        mProcessDetailTask.execute();
    }

    private void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ProcessDetailAdapter(mProcessDetails);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);

    }

    public void showProgress(boolean show) {
        mSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void checkPermissions() {
        // Any mode other than MODE_ALLOWED for the usage-stats op on this app's uid shows the
        // dialog; checkOpNoThrow reports failures as a mode instead of throwing.
        if (((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
            showDialogUsage();

        }
    }

    private void showDialogUsage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View bottomSheet = getLayoutInflater().inflate(R.layout.usage_access_dialog, null);
        builder.setView(bottomSheet);

        // The dialog gets its own native ad, placed in views found in the inflated layout rather
        // than in the activity.
        if (loadintertialads.isNetworkConnected(BatteryProcessActivity.this)) {
            loadintertialads.getInstance().refreshAdsmall(BatteryProcessActivity.this, bottomSheet.findViewById(R.id.fl_adplaceholder1), bottomSheet.findViewById(R.id.native_ad_container1));
        }

        ImageView ignore = bottomSheet.findViewById(R.id.ignore);

        AlertDialog dialog = builder.create();

        // Declining closes the dialog and this screen.
        ignore.setOnClickListener(view -> {
            dialog.dismiss();
            finish();
        });

        ImageView accept = bottomSheet.findViewById(R.id.accept);

        // Opens the system Usage Access screen; the check runs again in onResume when the user
        // returns.
        accept.setOnClickListener(view -> {
            dialog.dismiss();
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        });

        dialog.show();
    }

    private void loadBatterySection() {

        IntentFilter batteryIntentFilter = new IntentFilter();

        batteryIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);

        batteryIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the views fill without waiting for a change.
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        this.registerReceiver(batteryInfoReceiver, batteryIntentFilter);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Toolbar up closes the screen; the event is still passed on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Maps a BatteryManager health code to a label, with "Unknown" for any code not listed.
     */
    public String getHealthString(int healthCode) {
        switch (healthCode) {
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "Dead";
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "Good";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "Over Heat";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "Over Voltage";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "Failure";
            default:
                return "Unknown";
        }
    }

    /**
     * Only AC and USB get names, so 0 (unplugged) and any other source give "Unknown".
     */
    public String getPlugTypeString(int plugType) {
        switch (plugType) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "AC";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "USB";
            default:
                return "Unknown";

        }
    }

    public String getStatusString(int statusCode) {
        switch (statusCode) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "Discharging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "Full";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "Not Charging";
            default:
                return "Unknown";
        }
    }

    /**
     * String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because uppercase letters
     * come first.
     */
    public static Comparator<ProcessDetail> ALPHABETIC_COMPARATOR = new Comparator<ProcessDetail>() {
        @Override
        public int compare(ProcessDetail processDetail, ProcessDetail processDetail2) {
            return processDetail.getApplicationName().compareTo(processDetail2.getApplicationName());
        }
    };

    // most recently used first
    public static Comparator<ProcessDetail> TIMESTAMP_COMPARATOR = new Comparator<ProcessDetail>() {
        @Override
        public int compare(ProcessDetail processDetail, ProcessDetail processDetail2) {
            // Returns 1 when the second item is newer: with timestamps 500 and 900 the result is
            // 1, so 900 is placed first.
            long timestamp2 = processDetail2.getLastUsedTimestamp();
            long timestamp1 = processDetail.getLastUsedTimestamp();
            if (timestamp2 > timestamp1) {
                return 1;
            }
            if (timestamp2 == timestamp1) {
                return 0;
            }
            return -1;
        }
    };


}
