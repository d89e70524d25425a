/*
 * Robolectric tests of the launcher screen run against a local AdConfigServer that holds the
 * config for app id "1". Each test sets ads_url on the unlaunched activity, runs setup(), and
 * waits in idleUntil while the background fetch posts back to the main looper. The parsed values
 * land in static fields of MoreAppActivity that outlive a test. So tests reset or seed those
 * fields before launching and assert on them afterwards. The server is closed after each test.
 */
package com.welvimex.phoneboosters.MoreApp;

import static com.welvimex.phoneboosters.TestSupport.adConfig;
import static com.welvimex.phoneboosters.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adconfig.AdConfigServer;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.welvimex.phoneboosters.MainActivity;
import com.welvimex.phoneboosters.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {
    private AdConfigServer server;

    @Before
    public void startServer() throws Exception {
        server = new AdConfigServer();
        server.put("1", adConfig());
        // APP_STATUS is static; resetting it keeps a "1" left by the install-dialog test from
        // turning the start button into that dialog.
        MoreAppActivity.APP_STATUS = "0";
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * ads_url is set before setup() because the fetch begins during the launch lifecycle; a later
     * assignment would miss it.
     */
    private MoreAppActivity launch(String url) {
        ActivityController<MoreAppActivity> controller = Robolectric.buildActivity(MoreAppActivity.class);
        controller.get().ads_url = url;
        return controller.setup().get();
    }

    /**
     * Gives -1 when no adapter was ever set, so a failed fetch (-1) can be told apart from an
     * empty parsed list (0).
     */
    private static int gridCount(MoreAppActivity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.rvApplist)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void fetchFillsGridAndFieldsAndStartReachesHome() throws Exception {
        MoreAppActivity activity = launch(server.url("1"));
        // The config fixture yields three grid items, and the assertions below expect two
        // back-list entries.
        idleUntil(() -> gridCount(activity) == 3);

        assertEquals("gi1", MoreAppActivity.GOOGLE_I1);
        assertEquals("fv", MoreAppActivity.FACEBOOK_V);
        assertEquals("an1", MoreAppActivity.APPNEXT_I1);
        assertEquals("YOUR_UNITY_GAME_ID", MoreAppActivity.GameID);
        assertEquals(2, MoreAppActivity.app_listback.size());
        assertEquals(View.GONE, activity.findViewById(R.id.lottieAnimationView).getVisibility());

        RecyclerView grid = activity.findViewById(R.id.rvApplist);
        // A hand-run measure and layout makes RecyclerView create its child rows; without it
        // getChildAt would find none.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Index 1 is the second row; clicking its main view should open that app's link.
        View row = grid.getChildAt(1);
        assertEquals("Compass", ((TextView) row.findViewById(R.id.txtAppTitle)).getText().toString());
        row.findViewById(R.id.main).performClick();
        assertEquals("https://apps.example/app/12", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.start).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Building MainActivity from the intent checks that the home screen itself launches.
        Robolectric.buildActivity(MainActivity.class, home).setup();

        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Counts live Volley dispatcher threads in the whole JVM; one request queue runs a cache
     * dispatcher and several network dispatchers.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher).count();
    }

    @Test
    public void everyFetchOfTheScreenSharesOneQueueThatStopsWithIt() throws Exception {
        // A baseline, because threads from other tests may still be alive.
        long before = volleyThreads();
        ActivityController<MoreAppActivity> controller = Robolectric.buildActivity(MoreAppActivity.class);
        controller.get().ads_url = server.url("1");
        controller.setup();
        long queueThreads = volleyThreads() - before;
        // Pause and resume cycles must not start a second queue, so the thread count above the
        // baseline has to stay the same.
        controller.pause().resume().pause().resume();
        assertEquals(queueThreads, volleyThreads() - before);

        controller.pause().stop().destroy();
        // After destroy the queue's threads must end; idleUntil fails after its 20-second deadline
        // if they linger.
        idleUntil(() -> volleyThreads() == before);
    }

    @Test
    public void statusOneShowsInstallDialogInsteadOfHome() throws Exception {
        // The plain string replace depends on the fixture's exact spacing; if it does not match,
        // the status stays "0" and the wait below times out.
        server.put("1", adConfig().replace("\"app_status\": \"0\"", "\"app_status\": \"1\""));
        MoreAppActivity activity = launch(server.url("1"));
        idleUntil(() -> "1".equals(MoreAppActivity.APP_STATUS));

        activity.findViewById(R.id.start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.instoll1).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://apps.example/update/", link.getDataString());
    }

    @Test
    public void serverDownLeavesGridEmptyAndStartStillOpensHome() throws Exception {
        String url = server.url("1");
        // Closing the server first makes the fetch fail. The test waits for the loading animation
        // to hide, then sleeps and idles once more so late callbacks run before it asserts that no
        // adapter was set.
        server.close();
        MoreAppActivity activity = launch(url);
        idleUntil(() -> activity.findViewById(R.id.lottieAnimationView).getVisibility() == View.GONE);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-1, gridCount(activity));
        activity.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingKeyKeepsEarlierValuesAndSkipsLists() throws Exception {
        MoreAppActivity.GOOGLE_I1 = "earlier";
        MoreAppActivity.FACEBOOK_I1 = "earlier";
        MoreAppActivity.app_listback.clear();
        // With the "google_ii" key renamed, the test expects GOOGLE_I1 still updated, FACEBOOK_I1
        // kept at its seeded value and both lists left empty: fields before the missing key
        // change, later ones do not.
        server.put("1", adConfig().replace("\"google_ii\"", "\"renamed\""));
        MoreAppActivity activity = launch(server.url("1"));
        idleUntil(() -> gridCount(activity) == 0);

        assertEquals("gi1", MoreAppActivity.GOOGLE_I1);
        assertEquals("earlier", MoreAppActivity.FACEBOOK_I1);
        assertEquals(0, MoreAppActivity.app_listback.size());
    }
}
