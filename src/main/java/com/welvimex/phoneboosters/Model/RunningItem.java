package com.welvimex.phoneboosters.Model;

import android.graphics.drawable.Drawable;

/**
 * One app shown by the CPU cooler's scan: its label and icon.
 */
public class RunningItem {
    private String label;
    private Drawable icon;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
