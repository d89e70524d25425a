/*
 * Tests the home screen. Each tile opens its screen and finishes home, and the cooler and battery
 * saver tiles show a toast until their cooldowns pass. The menu sheet's rate, more, share and
 * privacy entries must start the expected intents. Every check reads the intent the activity
 * started through Robolectric's shadow.
 */
package com.welvimex.phoneboosters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvimex.phoneboosters.MoreApp.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the tile and returns the screen it opened, or null. */
    private static String tap(MainActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when the tap started nothing, as during a cooldown.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachTileOpensItsScreenAndBackOpensExit() {
        int[] tiles = {R.id.appManager, R.id.systemInfo, R.id.cpuCooler, R.id.junkFiles,
                R.id.phoneBoost, R.id.batterySaver, R.id.notification};
        Class<?>[] screens = {AppManager.class, MyDeviceStatus.class, CPUCoolerActivity.class, CleanActivity.class,
                MemoryBoostAnimationActivity.class, BatteryProcessActivity.class, NotificationView.class};
        for (int i = 0; i < tiles.length; i++) {
            // A new home screen for each tile, since every successful tap finishes the activity.
            MainActivity activity = home();
            assertEquals(screens[i].getName(), tap(activity, tiles[i]));
            assertTrue(activity.isFinishing());
        }

        MainActivity activity = home();
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cpuAndBatteryTilesWaitOutTheirCooldowns() {
        long now = System.currentTimeMillis();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        // Cooling 60 s ago and saving 3 minutes ago both fall inside their cooldowns. At 2 min 1 s
        // and 4 min 1 s ago both tiles open, so the cooler's limit lies above 60 s and at most 121
        // s, and the battery's above 180 s and at most 241 s.
        pref.edit().putLong("coolTime", now - 60_000).putLong("batterySaverTime", now - 3 * 60_000).commit();
        MainActivity activity = home();
        assertNull(tap(activity, R.id.cpuCooler));
        assertEquals(activity.getString(R.string.alreadyCooled), ShadowToast.getTextOfLatestToast());
        assertNull(tap(activity, R.id.batterySaver));
        assertEquals(activity.getString(R.string.batterysaved), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        pref.edit().putLong("coolTime", now - 2 * 60_000 - 1000).putLong("batterySaverTime", now - 4 * 60_000 - 1000).commit();
        // home() is called again for each tap, because a successful tap finishes the screen.
        assertEquals(CPUCoolerActivity.class.getName(), tap(home(), R.id.cpuCooler));
        assertEquals(BatteryProcessActivity.class.getName(), tap(home(), R.id.batterySaver));
    }

    @Test
    public void menuSheetRatesSharesAndOpensLinks() {
        MainActivity activity = home();
        String pkg = activity.getPackageName();

        activity.findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        // Rate opens the market link for the app's own package.
        assertEquals("market://details?id=" + pkg, shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.more).performClick();
        assertEquals(activity.getString(R.string.more), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        // Share wraps the send intent in a chooser, so the text is read from the inner intent in
        // EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.download) + "\n" + activity.getString(R.string.app_name)
                + "\t \n" + activity.getString(R.string.share_app_link) + pkg, shared.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.menu).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.policy).performClick();
        assertEquals("https://apps.example/privacypolicy/", shadowOf(activity).getNextStartedActivity().getDataString());

        // With nothing to open the market link, the rate entry says so instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The sheet still held from the policy step is clicked again; after the failed start it
        // must no longer be showing.
        sheet.findViewById(R.id.rate).performClick();
        assertEquals(activity.getString(R.string.google_play_app), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
    }
}
