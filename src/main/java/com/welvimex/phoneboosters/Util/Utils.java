/*
 * Holds app-wide state in static fields, with helpers that fill it and use it to list installed
 * apps, kill background processes and measure freed memory. getVersion sets versionkitKAT, which
 * decides whether boostmobile kills the packages in pmanager or in runningprocess. pmanager is
 * filled asynchronously by getProcess and runningprocess by kitkatRunningProcess, so the matching
 * list must be loaded before boosting. getInstalledApps fills packagess and applicationName and
 * then calls getAppIcons, keeping the three lists index-aligned.
 */
package com.welvimex.phoneboosters.Util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.welvimex.phoneboosters.ProcessManager.ProcessManager;
import com.welvimex.phoneboosters.R;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * True when the SDK level is at most JELLY_BEAN, as set by getVersion; it chooses which
     * process list boostmobile reads.
     */
    public static boolean versionkitKAT;
    /**
     * Stays null until the first getProcess task finishes, since only onPostExecute assigns it.
     */
    public static List<ProcessManager.Process> pmanager;
    public static ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess;
    public static String SaveStateOfReturnActivity = "SaveStateOfReturnActivity";
    /**
     * Holds the ids toggled by CheckBox_Track; an id is present only after an odd number of calls
     * have passed it.
     */
    public static ArrayList<Integer> check_cb = new ArrayList<Integer>();
    public static ArrayList<String> games = new ArrayList<>();
    public static ArrayList<String> applicationName;
    public static ArrayList<PackageInfo> packagess;
    public static ArrayList<Drawable> appIcons;
    public static ArrayList<String> appMemoryUsage;
    public static boolean coolingStart;
    /**
     * Baseline in megabytes that boosted_RAM subtracts from current available memory; starts at 0.
     */
    public static long freemem = 0;
    public static ActivityManager manager;

    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo yields null when no network is active, which counts as not
        // connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected())
            return true;
        return false;
    }

    // open the selected app
    public static boolean openApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        // A null intent means the package has no launchable activity or is not installed, so
        // nothing is started.
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }

    // get the total boosted ram
    public static double boosted_RAM(Context context) {
        final long MEGABYTE = 1024L * 1024L;

        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(mi);

        // Integer division truncates to whole megabytes, e.g. 1,610,612,736 bytes gives 1536; with
        // freemem at 1200 the result is 336.0, and the result is negative if less memory is free
        // than the baseline.
        long afterboost = mi.availMem / MEGABYTE;
        double boosted = afterboost - freemem;

        return boosted;
    }

    // insert selected checkbox in list
    public static void CheckBox_Track(int CheckBoxId) {
        if (check_cb.contains(CheckBoxId)) {
            // remove(indexOf(...)) removes by position; calling remove with the int id would treat
            // the id as an index rather than as the value.
            check_cb.remove(check_cb.indexOf(CheckBoxId));
        } else {
            check_cb.add(CheckBoxId);
        }
    }

    // getting android sdk version
    public static void getVersion() {
        // Example: SDK 16 sets the flag to true, SDK 21 sets it to false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            versionkitKAT = false;
        else
            versionkitKAT = true;
    }

    // running process for kitkat
    public static void kitkatRunningProcess(Context context) {
        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        runningprocess = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            runningprocess.add(info);
        }
    }

    // runnig process for lollipop
    public static void getProcess(Context context) {
        // Runs off the main thread on the shared pool and returns at once, so callers cannot read
        // pmanager right after this call.
        new AsyncTask<Void, Void, List<ProcessManager.Process>>() {
            long startTime;

            @Override
            public List<ProcessManager.Process> doInBackground(Void... params) {
                startTime = System.currentTimeMillis();
                return ProcessManager.getRunningApps();
            }

            @Override
            public void onPostExecute(List<ProcessManager.Process> result) {
                pmanager = result;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // fetching app icon of installed application
    public static void getAppIcons(Context context) {
        PackageManager pm = context.getPackageManager();
        appIcons = new ArrayList<Drawable>();
        for (int i = 0; i < packagess.size(); i++) {
            try {
                // Text from the first colon on is dropped before the lookup, e.g.
                // "com.example:remote" becomes "com.example"; packagess must be filled first.
                Drawable icon = pm.getApplicationIcon(packagess.get(i).packageName.split(":")[0]);
                appIcons.add(icon);
            } catch (PackageManager.NameNotFoundException e) {
                // A null placeholder keeps appIcons the same length and order as packagess.
                appIcons.add(null);
            }
        }
    }

    // to detect the system apps
    public static boolean isSystemPackage(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    // collect the installed non-system apps with their names and icons
    public static void getInstalledApps(Context context) {
        packagess = new ArrayList<PackageInfo>();
        applicationName = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (PackageInfo p : packs) {
            // Skips system apps and the one package whose name matches the ignore_url string
            // resource.
            if (isSystemPackage(p) || p.applicationInfo.packageName.equals(context.getResources().getString(R.string.ignore_url))) {
                continue;
            }
            String label = p.applicationInfo.loadLabel(pm).toString();
            applicationName.add(label);
            packagess.add(p);
        }
        // Icons are loaded only after packagess is complete, so getAppIcons sees the filtered
        // list.
        getAppIcons(context);
    }

    // boosting active processes
    public static void boostmobile(Context context) {
        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Uses the list matching the flag from getVersion; that list must be non-null, so
        // getProcess must have completed or kitkatRunningProcess must have run.
        if (!Utils.versionkitKAT) {
            for (int i = 0; i < Utils.pmanager.size(); i++) {
                // Only the part before any colon is passed, since process names can carry a
                // ":suffix" while the kill call takes a package name.
                manager.killBackgroundProcesses(Utils.pmanager.get(i).getPackageName().split(":")[0]);
            }
        } else {
            for (int j = 0; j < Utils.runningprocess.size(); j++) {
                manager.killBackgroundProcesses(Utils.runningprocess.get(j).processName.split(":")[0]);
            }
        }


    }

    // status and navigation bar colour change
    public static void colorSelection(int color, Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = activity.getWindow();
                window.addFlags(
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
                window.setNavigationBarColor(color);

            } catch (Exception e) {
                // Any failure is printed and swallowed, and the method returns normally.
                e.printStackTrace();
            }
        }
    }
}
