/*
 * Checks the device status screen's lists against Robolectric's build values and a faked battery
 * broadcast. It also checks the notification toggle that starts and stops NotificationService. The
 * values helper renders each adapter row itself, and checks that each list's set height equals its
 * rows plus the dividers between them. The toggle test follows the flag preference, the drawable
 * shown, the service's foreground notification and its shortcut buttons, then turns everything off
 * again.
 */
package com.welvimex.phoneboosters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusAndNotificationTest {

    /** The value column of each row, and checks that the list is as tall as its rows. */
    private static String[] values(ListView list) {
        ListAdapter adapter = list.getAdapter();
        String[] values = new String[adapter.getCount()];
        int height = 0;
        for (int i = 0; i < values.length; i++) {
            View row = adapter.getView(i, null, list);
            // Each row is measured with unspecified size, so it reports its natural height.
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
            values[i] = ((TextView) row.findViewById(R.id.mresult)).getText().toString();
        }
        // n rows have n − 1 dividers between them; for example, three 40-pixel rows with a 2-pixel
        // divider need 124.
        assertEquals(height + list.getDividerHeight() * (values.length - 1), list.getLayoutParams().height);
        return values;
    }

    @Test
    public void deviceStatusShowsTheDevice() {
        // A device always has this sticky broadcast; the battery list reads it.
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3800).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        BatteryManager batteryManager = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        // The charge counter is in µAh: 2,000,000 µAh at 50% capacity gives 2,000,000 / 50 × 100 =
        // 4,000,000 µAh, shown below as 4000mAh.
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2_000_000);
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        MyDeviceStatus activity = Robolectric.buildActivity(MyDeviceStatus.class).setup().get();

        String[] general = values(activity.findViewById(R.id.general_list));
        assertEquals(8, general.length);
        assertEquals(Build.HARDWARE, general[0]);
        assertEquals(Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL, general[1]);
        assertTrue(general[2].endsWith(" Inch"));
        assertEquals(Build.DEVICE, general[4]);
        // Memory is shown with one decimal, and either separator is accepted because the host
        // locale can vary.
        assertTrue(general[5].matches("\\d+[.,]\\d GB"));
        assertTrue(general[7].startsWith(Build.VERSION.RELEASE + " ("));
        assertEquals(Build.HARDWARE, ((TextView) activity.findViewById(R.id.txt_cpu_model)).getText().toString());
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()),
                ((TextView) activity.findViewById(R.id.txt_cpu_core_information)).getText().toString());
        // The kernel's limits where it gives them; nothing rather than a made-up figure where not.
        String range = ((TextView) activity.findViewById(R.id.txt_cpu_range_information)).getText().toString();
        // The expected text depends on whether the host exposes cpufreq. If it can be read, the
        // label is a GHz range with one decimal; otherwise the label is empty.
        assertTrue(range, new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").canRead()
                ? range.matches("\\d+[.,]\\dGHz - \\d+[.,]\\dGHz") : range.isEmpty());

        String[] battery = values(activity.findViewById(R.id.list_battery));
        assertEquals(5, battery.length);
        // Temperature 312 is in tenths of a degree, so it reads 31.2 C, and overheat health shows
        // as HAVING ISSUES.
        assertEquals("4000mAh", battery[0]);
        assertEquals("HAVING ISSUES", battery[1]);
        assertEquals("3800mV", battery[2]);
        assertEquals("31.2 C", battery[3]);
        assertEquals("Li-ion", battery[4]);
    }

    @Test
    public void toggleStartsTheShortcutNotificationAndStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationView activity = Robolectric.buildActivity(NotificationView.class).setup().get();
        ImageView toggle = activity.findViewById(R.id.lav_toggle);
        // getCreatedFromResId tells which drawable resource the toggle currently shows; off at
        // first.
        assertEquals(R.drawable.off, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        toggle.performClick();
        assertEquals(R.drawable.on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // The flag is 1 while on and 0 after turning off; -1 would mean it was never written.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("flag", -1));
        Intent start = shadowOf(app).getNextStartedService();
        // The started service does not run by itself, so it is built from the started intent and
        // given one start command.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);

        // The service must be in the foreground with the notification it posted.
        assertEquals(NotificationService.NOTIFICATION_ID, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification notification = shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID);
        // The notification's RemoteViews are inflated into a real view so that each shortcut's
        // click can be fired.
        View shortcuts = notification.contentView.apply(app, new FrameLayout(app));
        int[] buttons = {R.id.home, R.id.clean, R.id.boost, R.id.cpu, R.id.battery};
        Class<?>[] screens = {MainActivity.class, CleanActivity.class, MemoryBoostAnimationActivity.class,
                CPUCoolerActivity.class, BatteryProcessActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            shortcuts.findViewById(buttons[i]).performClick();
            // getNextStartedActivity also removes the intent it returns, so each check sees only
            // the start from its own button.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // Reopened, the screen shows the notification on, and a tap turns it off.
        NotificationView reopened = Robolectric.buildActivity(NotificationView.class).setup().get();
        toggle = reopened.findViewById(R.id.lav_toggle);
        assertEquals(R.drawable.on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertEquals(R.drawable.off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("flag", -1));
        // Turning off stops the service. The test then destroys the service itself, and destroying
        // it must delete the channel it created.
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNotNull(manager.getNotificationChannel(NotificationService.NOTIFICATION_CHANNEL_ID));
        service.destroy();
        assertNull(manager.getNotificationChannel(NotificationService.NOTIFICATION_CHANNEL_ID));
    }
}
