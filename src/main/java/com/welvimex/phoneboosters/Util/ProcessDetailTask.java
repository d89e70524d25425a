package com.welvimex.phoneboosters.Util;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.welvimex.phoneboosters.Model.ProcessDetail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the apps used between startTime and endTime: one ProcessDetail per package that the
 * PackageManager knows, with its label, icon and last time used. Without usage access the stats
 * are empty and so is the list. The result is delivered on the main thread, and not at all once
 * the task is cancelled.
 */
public class ProcessDetailTask extends AsyncTask<Void, Void, List<ProcessDetail>> {
    private final PackageManager packageManager;
    private final UsageStatsManager usageStatsManager;
    private final long startTime;
    private final long endTime;
    private final OnTaskCompleteListener listener;

    public ProcessDetailTask(PackageManager packageManager, UsageStatsManager usageStatsManager,
                             long startTime, long endTime, OnTaskCompleteListener listener) {
        this.packageManager = packageManager;
        this.usageStatsManager = usageStatsManager;
        this.startTime = startTime;
        this.endTime = endTime;
        this.listener = listener;
    }

    @Override
    protected List<ProcessDetail> doInBackground(Void... voids) {
        // The stats come in one entry per package and interval; keep each package's latest use.
        Map<String, Long> lastUsed = new LinkedHashMap<>();
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
        if (stats != null) {
            for (UsageStats usage : stats) {
                Long known = lastUsed.get(usage.getPackageName());
                if (known == null || usage.getLastTimeUsed() > known) {
                    lastUsed.put(usage.getPackageName(), usage.getLastTimeUsed());
                }
            }
        }
        List<ProcessDetail> details = new ArrayList<>();
        for (Map.Entry<String, Long> entry : lastUsed.entrySet()) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(entry.getKey(), 0);
                details.add(new ProcessDetail(entry.getKey(), info.loadLabel(packageManager).toString(),
                        info.loadIcon(packageManager), entry.getValue()));
            } catch (PackageManager.NameNotFoundException e) {
                // An uninstalled package can still have stats; it is left out.
            }
        }
        return details;
    }

    @Override
    protected void onPostExecute(List<ProcessDetail> processDetails) {
        listener.onTaskComplete(processDetails);
    }

    public interface OnTaskCompleteListener {
        void onTaskComplete(List<ProcessDetail> processDetails);
    }
}
