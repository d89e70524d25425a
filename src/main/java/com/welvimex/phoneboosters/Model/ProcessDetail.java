/*
 * An immutable record that ProcessDetailTask builds from usage stats and ProcessDetailAdapter
 * hands to each ProcessDetailView row. All fields are set once in the constructor.
 */
package com.welvimex.phoneboosters.Model;

import android.graphics.drawable.Drawable;

/**
 * One app that used the battery: package, name (never null), icon and when it was last used.
 */
public class ProcessDetail {
    private final String packageName;
    private final String applicationName;
    private final Drawable icon;
    /**
     * The latest getLastTimeUsed found in this package's stats entries, in milliseconds since the
     * epoch.
     */
    private final long lastUsedTimestamp;

    public ProcessDetail(String packageName, String applicationName, Drawable icon, long lastUsedTimestamp) {
        this.packageName = packageName;
        this.applicationName = applicationName;
        this.icon = icon;
        this.lastUsedTimestamp = lastUsedTimestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getLastUsedTimestamp() {
        return lastUsedTimestamp;
    }
}
