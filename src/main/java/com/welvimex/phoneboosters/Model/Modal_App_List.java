package com.welvimex.phoneboosters.Model;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An installed user app in the app manager's list; the install date and version are not shown, so
 * they are not kept. AppDeleted marks it deleted when its package
 * is removed, and AppManager.actualizarLista then drops it.
 */
public class Modal_App_List {
    private final String appName;
    private final String appPackage;
    private final Drawable appIcon;
    private final long appSize;
    private boolean delete;

    public Modal_App_List(Context context, String appName, String appPackage, Drawable appIcon,
                          long appSize, long installDate, String versionName) {
        this.appName = appName;
        this.appPackage = appPackage;
        this.appIcon = appIcon;
        this.appSize = appSize;
    }

    public String get_appName() {
        return appName;
    }

    public long get_appSize() {
        return appSize;
    }

    public Drawable get_app_Icon() {
        return appIcon;
    }

    public String get_app_Package() {
        return appPackage;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
