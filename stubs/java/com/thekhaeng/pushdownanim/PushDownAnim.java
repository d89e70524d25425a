package com.thekhaeng.pushdownanim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for the PushDownAnim library, which no registry serves. While the view is pressed it
 * is scaled down to the given scale over the push duration, and back to full size over the
 * release duration. The touch is not consumed, so clicks still reach the view.
 */
public class PushDownAnim implements View.OnTouchListener {
    private float scale = 0.97f;
    private long durationPush = 50;
    private long durationRelease = 125;

    @SuppressLint("ClickableViewAccessibility")
    public static PushDownAnim setPushDownAnimTo(View view) {
        PushDownAnim anim = new PushDownAnim();
        view.setOnTouchListener(anim);
        return anim;
    }

    /** The app passes mode 0, in which the value is a scale factor; that is the only mode here. */
    public PushDownAnim setScale(int mode, float scale) {
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        this.durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        this.durationRelease = duration;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.animate().scaleX(scale).scaleY(scale).setDuration(durationPush).start();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(durationRelease).start();
        }
        return false;
    }
}
