/*
 * A custom FrameLayout that shows one ProcessDetail as an icon, an application name and a package
 * name. Each of the three constructors inflates the same layout and caches its child views.
 * setData then fills those cached views directly. The remove view is looked up but not set by
 * setData.
 */
package com.welvimex.phoneboosters.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvimex.phoneboosters.Model.ProcessDetail;
import com.welvimex.phoneboosters.R;

public class ProcessDetailView extends FrameLayout {
    private Views mViews;

    public ProcessDetailView(Context context) {
        super(context);
        init();
    }

    public ProcessDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProcessDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout as a child of this view, so the
        // lookups in Views find its children.
        inflate(getContext(), R.layout.view_process_detail, this);
        mViews = new Views(this);
    }

    public void setData(ProcessDetail detail) {
        mViews.applicationName.setText(detail.getApplicationName());
        mViews.packageName.setText(detail.getPackageName());
        mViews.icon.setImageDrawable(detail.getIcon());
    }

    /**
     * Holds the child references found once at init, so setData needs no further lookups.
     */
    static class Views {
        ImageView icon;
        ImageView remove;
        TextView applicationName;
        TextView packageName;

        Views(View root) {
            icon = root.findViewById(R.id.icon);
            remove = root.findViewById(R.id.remove);
            applicationName = root.findViewById(R.id.application_name);
            packageName = root.findViewById(R.id.package_name);
        }
    }
}
