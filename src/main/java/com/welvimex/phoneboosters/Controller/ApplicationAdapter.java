/*
 * Binds each InfoApp to one row of the app manager's list. The size text comes from
 * AppManager.getFileSize, so 1536 * 1024 bytes shows as "1.5 MB". Rows are recycled through
 * convertView, so getView sets every field and the click listener again on each call.
 */
package com.welvimex.phoneboosters.Controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvimex.phoneboosters.AppManager;
import com.welvimex.phoneboosters.Model.InfoApp;
import com.welvimex.phoneboosters.R;

import java.util.List;

/**
 * Shows each InfoApp in an unn_card_list_app row: icon, name, size, and an uninstall button that
 * opens the system uninstall prompt for that row's package.
 */
public class ApplicationAdapter extends ArrayAdapter<InfoApp> {

    public ApplicationAdapter(Context context, int resource, List<InfoApp> apps) {
        super(context, resource, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as it is. Only a missing row is inflated, with attachToRoot
        // false because the ListView adds the row itself.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.unn_card_list_app, parent, false);
        }
        final InfoApp app = getItem(position);
        ((ImageView) row.findViewById(R.id.img_app_icon)).setImageDrawable(app.getIcon());
        ((TextView) row.findViewById(R.id.tv_app_name)).setText(app.getAppname());
        ((TextView) row.findViewById(R.id.tv_app_size)).setText(AppManager.getFileSize(app.getInstallSize()));
        // The listener is replaced on every bind, so a recycled row never keeps the package of the
        // item it showed before.
        row.findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For com.example.game the data is "package:com.example.game", which the tests
                // read back from the started intent.
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPname()));
                // NEW_TASK is needed because getContext() need not be an Activity, and starting an
                // activity from a non-Activity context requires it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        return row;
    }
}
