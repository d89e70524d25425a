package com.welvimex.phoneboosters.Model;

import android.graphics.drawable.Drawable;

/**
 * A launcher app found by the junk scan. The label is kept as a String so that it can be matched
 * against the names stored in the list rows.
 */
public class AppListMain {
    private Drawable appIcon;
    private String appName;
    private String appPackage;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName.toString();
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
