/*
 * Drives the battery saver under Robolectric with fake usage stats and a sticky battery broadcast.
 * The tests check the listed apps and battery texts, the boost that kills each listed package and
 * ends on the result screen, the animation opening the result once, the usage-access dialog, and
 * the seven-minute skip straight to the animation.
 */
package com.welvimex.phoneboosters;

import static com.welvimex.phoneboosters.TestSupport.destroyAndAssertNothingStarted;
import static com.welvimex.phoneboosters.TestSupport.idleUntil;
import static com.welvimex.phoneboosters.TestSupport.install;
import static com.welvimex.phoneboosters.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvimex.phoneboosters.TestSupport.KillRecorder;
import com.welvimex.phoneboosters.Util.PrefManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/**
 * KillRecorder is installed as a shadow, so kill requests are recorded in its killed list instead
 * of being carried out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KillRecorder.class)
public class BatteryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // killed is static and outlives a test, so it is emptied first.
        KillRecorder.killed.clear();
        install("com.example.notes", "Notes", false, 1000);
        install("com.example.game", "Game", false, 1000);
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Stats go to four packages: two installed apps, this app itself and com.example.gone,
        // which is not installed. The tests expect only the two installed others on screen.
        for (String pkg : new String[]{"com.example.notes", "com.example.game", context.getPackageName(), "com.example.gone"}) {
            // Each entry spans the last hour (3,600,000 ms) and was last used one minute ago
            // (60,000 ms).
            shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                    .setPackageName(pkg).setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now).setLastTimeUsed(now - 60_000).build());
        }
        // Sticky, so a receiver registered later still gets it at once. EXTRA_TEMPERATURE is in
        // tenths of a degree Celsius, so 312 means 31.2 C.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
    }

    /**
     * Sets the app-op checked for usage access; the dialog test uses MODE_DEFAULT and expects it
     * to count as not granted.
     */
    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), mode);
    }

    private static String text(BatteryProcessActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsUsedAppsAndBoostReachesTheResult() throws Exception {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        BatteryProcessActivity activity = Robolectric.buildActivity(BatteryProcessActivity.class).setup().get();
        // Four stats minus this app and the uninstalled package leaves 2, and the wait ends when
        // the task has delivered them.
        idleUntil(() -> activity.mProcessDetails.size() == 2);

        // Level 45 of scale 50 is 45 * 100 / 50 = 90 percent.
        assertEquals("90", text(activity, R.id.remaining_battery_percentage));
        // 31.2 C is shown as 31. The expected 87.0°F matches 31 * 9 / 5 + 32 in integer
        // arithmetic: 279 / 5 = 55, plus 32 is 87.
        assertEquals("Tempreture  31 C | 87.0°F", text(activity, R.id.tempreture));
        assertEquals("Running Apps :  2", text(activity, R.id.apps_consuming));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null without these two calls.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The test fixes the row order, Game in row 0 and com.example.notes in row 1. The kill
        // list below expects the same order.
        assertEquals("Game", ((TextView) list.getChildAt(0).findViewById(R.id.application_name)).getText().toString());
        assertEquals("com.example.notes", ((TextView) list.getChildAt(1).findViewById(R.id.package_name)).getText().toString());

        activity.findViewById(R.id.button_boost).performClick();
        // Each listed package is killed once, in list order, and nothing else is killed.
        assertEquals(Arrays.asList("com.example.game", "com.example.notes"), KillRecorder.killed);
        // The boost time stored here is what the seven-minute test sets by hand.
        assertTrue(new PrefManager(context).getBatteryBoostTime() != null);
        Intent animationIntent = shadowOf(activity).getNextStartedActivity();
        // The animation is built from the intent the process screen started, so whatever extras it
        // carries reach it.
        BatteryBoostAnimationActivity animation = Robolectric.buildActivity(BatteryBoostAnimationActivity.class, animationIntent).setup().get();
        Intent resultIntent = nextStarted(animation);
        assertEquals(ResultBatterBoostActivity.class.getName(), resultIntent.getComponent().getClassName());

        ResultBatterBoostActivity result = Robolectric.buildActivity(ResultBatterBoostActivity.class, resultIntent).setup().get();
        // A value above 0 shows the key was written, since 0 is the default for a missing key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getLong("batterySaverTime", 0) > 0);
        // The started intent is read right after this call, so MainActivity must be started within
        // the back press itself.
        result.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOnTheAnimationOpensTheResultOnce() {
        ActivityController<BatteryBoostAnimationActivity> controller = Robolectric.buildActivity(BatteryBoostAnimationActivity.class).setup();
        BatteryBoostAnimationActivity animation = controller.get();
        // A tap opens the result screen at once, without waiting for the animation.
        animation.findViewById(R.id.image).performClick();
        assertEquals(ResultBatterBoostActivity.class.getName(), shadowOf(animation).getNextStartedActivity().getComponent().getClassName());

        // Nothing more may start within 5 seconds after destroy, so a timed start left over from
        // the animation must not open a second result screen.
        destroyAndAssertNothingStarted(controller, Duration.ofSeconds(5));
    }

    @Test
    public void withoutUsageAccessTheDialogAsksForIt() {
        usageAccess(AppOpsManager.MODE_DEFAULT);
        BatteryProcessActivity activity = Robolectric.buildActivity(BatteryProcessActivity.class).setup().get();

        // getLatestAlertDialog returns the last dialog shown, here the usage-access prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.accept).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Accepting both opens the usage-access settings and dismisses the dialog.
        assertFalse(dialog.isShowing());

        // A second screen is built because the first dialog is already gone. Choosing ignore there
        // must finish that activity.
        BatteryProcessActivity other = Robolectric.buildActivity(BatteryProcessActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ignore).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void aBoostWithinSevenMinutesGoesStraightToTheAnimation() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        // Six minutes ago is inside the seven-minute window, so the screen forwards to the
        // animation and finishes.
        new PrefManager(context).setBatteryBoostTime(String.valueOf(now - 6 * 60_000));
        BatteryProcessActivity recent = Robolectric.buildActivity(BatteryProcessActivity.class).setup().get();
        assertEquals(BatteryBoostAnimationActivity.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(recent.isFinishing());

        // Eight minutes ago is outside the window, so the screen starts nothing and stays open.
        new PrefManager(context).setBatteryBoostTime(String.valueOf(now - 8 * 60_000));
        BatteryProcessActivity later = Robolectric.buildActivity(BatteryProcessActivity.class).setup().get();
        assertNull(shadowOf(later).getNextStartedActivity());
        assertFalse(later.isFinishing());
    }
}
