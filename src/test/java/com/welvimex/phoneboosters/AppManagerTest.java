/*
 * Runs the app manager screen under Robolectric with three fake packages. The tests check the row
 * labels and formatted sizes, the uninstall prompt each row opens, a row dropped after a
 * PACKAGE_REMOVED broadcast, and that the screen's two receivers are unregistered when it is
 * destroyed.
 */
package com.welvimex.phoneboosters;

import static com.welvimex.phoneboosters.TestSupport.idleUntil;
import static com.welvimex.phoneboosters.TestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private AppManager activity;

    @Before
    public void openAppManager() throws Exception {
        // A styled label, as some apps have.
        SpannableString notes = new SpannableString("Notes");
        // A bold span over all five characters makes the label a SpannableString, not a String.
        // The row must still read "Notes".
        notes.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 1536 * 1024 bytes is 1.5 MB in 1024-based units, and 2048 bytes is 2 KB; the first test
        // expects exactly these texts.
        install("com.example.notes", notes, false, 1536 * 1024);
        install("com.example.game", "Game", false, 2048);
        install("com.example.settings", "Settings", true, 1000);
        // setup runs create, start, resume and visible, so the receivers are registered and the
        // scan has started before any test runs.
        activity = Robolectric.buildActivity(AppManager.class).setup().get();
    }

    /** Name of each row on screen, to its row view. */
    private Map<String, View> rows() {
        ListView list = activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView, so no recycled view mixes values.
            // The map is keyed by label, so two rows with the same label would collapse into one.
            View row = adapter.getView(i, null, list);
            rows.put(((TextView) row.findViewById(R.id.tv_app_name)).getText().toString(), row);
        }
        return rows;
    }

    private String uninstallTarget(View row) {
        row.findViewById(R.id.check).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the next
        // launch.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, prompt.getAction());
        return prompt.getDataString();
    }

    @Test
    public void listsUserAppsWithSizeAndOpensTheUninstallPrompt() throws Exception {
        // The scan runs on a worker thread, so the rows are read only once contador reaches 3.
        idleUntil(() -> activity.contador == 3);

        // The uninstall list, which removals update, stays on screen.
        assertSame(activity.adaptador1, ((ListView) activity.findViewById(R.id.list)).getAdapter());
        Map<String, View> rows = rows();
        assertEquals(3, rows.size());
        assertEquals("1.5 MB", ((TextView) rows.get("Notes").findViewById(R.id.tv_app_size)).getText().toString());
        assertEquals("2 KB", ((TextView) rows.get("Game").findViewById(R.id.tv_app_size)).getText().toString());
        assertEquals("package:com.example.game", uninstallTarget(rows.get("Game")));
    }

    @Test
    public void aRemovedPackageLeavesTheList() throws Exception {
        idleUntil(() -> activity.contador == 3);

        // The removal is sent as a real PACKAGE_REMOVED broadcast with a package: URI, so it takes
        // the same broadcast path a system uninstall would.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        // The wait ends when the list shows 2 rows; the instanceof check keeps the lambda from
        // failing while R.id.list is not a ListView.
        idleUntil(() -> activity.findViewById(R.id.list) instanceof ListView && ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount() == 2);

        Map<String, View> rows = rows();
        assertEquals(null, rows.get("Game"));
        assertEquals("package:com.example.notes", uninstallTarget(rows.get("Notes")));
    }

    @Test
    public void closingUnregistersTheReceivers() {
        // The activity from openAppManager is already registered, so this count is only a baseline
        // and just the difference is checked.
        int registered = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        ActivityController<AppManager> controller = Robolectric.buildActivity(AppManager.class).setup();
        // Each screen adds exactly two receivers. The count returns to the baseline only if
        // destroy unregisters both.
        assertEquals(registered + 2, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        controller.pause().stop().destroy();
        assertEquals(registered, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }
}
