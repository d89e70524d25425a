package com.welvimex.phoneboosters.Model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.List;

/**
 * Worker thread of the app manager. It walks the packages it is given, skips system apps, and
 * sends one Message per user app to the handler, with an InfoApp under "info". Data and cache
 * sizes of other apps can't be read here, so they stay 0.
 */
public class InfoApplication extends Thread {
    private final PackageManager packageManager;
    private final List<PackageInfo> packages;
    private Handler handler;

    public InfoApplication(Context context, List<PackageInfo> packages) {
        this.packageManager = context.getPackageManager();
        this.packages = packages;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        for (PackageInfo packageInfo : packages) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            InfoApp info = new InfoApp();
            info.setIcon(applicationInfo.loadIcon(packageManager));
            info.setPname(packageInfo.packageName);
            info.setAppname(applicationInfo.loadLabel(packageManager).toString());
            info.setVersionName(packageInfo.versionName);
            info.setInstallSize(new File(applicationInfo.sourceDir).length());
            info.setFechaInstalled(packageInfo.firstInstallTime);

            Bundle bundle = new Bundle();
            bundle.putParcelable("info", info);
            Message message = handler.obtainMessage();
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }
}
