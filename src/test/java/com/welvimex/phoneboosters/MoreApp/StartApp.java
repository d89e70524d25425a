/*
 * Walks the app as a user would and saves an image of each screen. It starts the config server and
 * points ads_url at it before setup, then waits until the grid has rows and captures the launcher.
 * Next it presses start, builds MainActivity from the intent that was started, and captures the
 * home screen. NATIVE graphics mode makes drawing produce real pixels rather than blank bitmaps.
 */
package com.welvimex.phoneboosters.MoreApp;

import static com.welvimex.phoneboosters.TestSupport.adConfig;
import static com.welvimex.phoneboosters.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adconfig.AdConfigServer;
import com.welvimex.phoneboosters.MainActivity;
import com.welvimex.phoneboosters.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the app as a user does, against the ad-config stand-in, and writes
 * a PNG of each screen under target/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // try-with-resources stops the server even when a step throws.
        try (AdConfigServer server = new AdConfigServer()) {
            server.put("1", adConfig());
            ActivityController<MoreAppActivity> launcher = Robolectric.buildActivity(MoreAppActivity.class);
            launcher.get().ads_url = server.url("1");
            MoreAppActivity activity = launcher.setup().get();
            RecyclerView grid = activity.findViewById(R.id.rvApplist);
            // Waits for a non-empty adapter, so the image shows app rows rather than the loading
            // state.
            idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
            screenshot(activity, "target/start-1-launcher.png");

            activity.findViewById(R.id.start).performClick();
            Intent home = shadowOf(activity).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            screenshot(main, "target/start-2-home.png");
            System.out.println("Started: " + activity.getLocalClassName() + " -> " + main.getLocalClassName());
        }
    }

    /**
     * Measures and lays out the decor view at exactly 1080×1920 so every image has a fixed size,
     * then draws it into an ARGB_8888 bitmap. The quality value is ignored for lossless PNG, and
     * FileOutputStream throws if the target directory does not exist.
     */
    private static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
