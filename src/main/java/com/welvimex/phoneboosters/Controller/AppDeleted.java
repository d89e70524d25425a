package com.welvimex.phoneboosters.Controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvimex.phoneboosters.AppManager;
import com.welvimex.phoneboosters.Model.Modal_App_List;

/**
 * On PACKAGE_REMOVED, marks that package's entry of AppManager.apps1 deleted and broadcasts
 * "QUITAR", on which AppManager drops the marked entries from its list.
 */
public class AppDeleted extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        for (Modal_App_List app : AppManager.apps1) {
            if (app.get_app_Package().equals(packageName)) {
                app.setDelete(true);
            }
        }
        context.sendBroadcast(new Intent("QUITAR"));
    }
}
