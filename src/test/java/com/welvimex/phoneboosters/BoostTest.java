/*
 * Drives the phone boost, CPU cooler and optimize screens under Robolectric with the KillRecorder
 * shadow in place, and checks which packages each flow kills, what it shows and which screen it
 * opens next. Each test builds the first activity itself, then builds the next one from the intent
 * the previous one started, so the chain of screens is followed by hand. The back-press tests also
 * destroy the screen and let its timers run out, to check that no delayed start still fires.
 */
package com.welvimex.phoneboosters;

import static com.welvimex.phoneboosters.TestSupport.destroyAndAssertNothingStarted;
import static com.welvimex.phoneboosters.TestSupport.idleUntil;
import static com.welvimex.phoneboosters.TestSupport.idleUntilAsyncTasksRan;
import static com.welvimex.phoneboosters.TestSupport.install;
import static com.welvimex.phoneboosters.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.welvimex.phoneboosters.ProcessManager.ProcessManager;
import com.welvimex.phoneboosters.TestSupport.KillRecorder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KillRecorder.class)
public class BoostTest {

    /**
     * Runs before each test. It first empties the static killed list, which would otherwise carry
     * kills over from earlier tests, then installs three packages. Only Settings gets true as the
     * third argument, and it is the one package that the boost and cooler tests expect to be left
     * alone.
     */
    @Before
    public void installApps() throws Exception {
        KillRecorder.killed.clear();
        install("com.example.notes", "Notes", false, 1000);
        install("com.example.game", "Game", false, 1000);
        install("com.example.settings", "Settings", true, 1000);
    }

    @Test
    public void phoneBoostKillsUserAppsAndFinishedGoesHome() throws Exception {
        MemoryBoostAnimationActivity animation = Robolectric.buildActivity(MemoryBoostAnimationActivity.class).setup().get();
        Intent boost = nextStarted(animation);
        assertEquals(MemoryBoostActivity.class.getName(), boost.getComponent().getClassName());

        MemoryBoostActivity result = Robolectric.buildActivity(MemoryBoostActivity.class, boost).setup().get();
        // The kills happen after setup returns, so the test waits until exactly two packages are
        // recorded instead of asserting at once.
        idleUntil(() -> KillRecorder.killed.size() == 2);
        // Compared as sets, because the order of the kills is not checked.
        assertEquals(new HashSet<>(Arrays.asList("com.example.notes", "com.example.game")), new HashSet<>(KillRecorder.killed));
        assertTrue(((TextView) result.findViewById(R.id.text_boosting)).getText().toString().startsWith("Your Device is Boosted Now!"));

        // Finishing should store a nonzero cleanTime, return to MainActivity, and finish both the
        // result screen and the animation screen that led to it.
        result.findViewById(R.id.finished).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(result).getLong("cleanTime", 0) > 0);
        assertTrue(result.isFinishing());
        assertTrue(animation.isFinishing());
    }

    @Test
    public void backDuringTheBoostAnimationGoesHomeAndNothingOpensLater() {
        // The controller is kept so the test can drive the screen through its destroy steps later.
        ActivityController<MemoryBoostAnimationActivity> controller = Robolectric.buildActivity(MemoryBoostAnimationActivity.class).setup();
        MemoryBoostAnimationActivity animation = controller.get();
        animation.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(animation).getNextStartedActivity().getComponent().getClassName());

        // Destroys the screen, then lets 5 seconds of main-looper time pass; no timer left by the
        // animation may start another screen.
        destroyAndAssertNothingStarted(controller, Duration.ofSeconds(5));
    }

    @Test
    public void cpuCoolerScansUserAppsThenOpensOptimize() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.cpuCooler).performClick();
        // The cooler is built from the intent the home tile started, so whatever that intent
        // carries reaches it.
        CPUCoolerActivity cooler = Robolectric.buildActivity(CPUCoolerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        TextView title = cooler.findViewById(R.id.processTitle);
        List<String> seen = new ArrayList<>();
        // processTitle is relabelled as the scan moves through apps. Each new label is recorded
        // once, and the icon must already be set when it shows. The wait ends after two distinct
        // labels.
        idleUntil(() -> {
            String label = title.getText().toString();
            if (!label.isEmpty() && !seen.contains(label)) {
                seen.add(label);
                assertNotNull(cooler.findViewById(R.id.appIcon).getBackground());
            }
            return seen.size() == 2;
        });
        assertEquals(new HashSet<>(Arrays.asList("Notes", "Game")), new HashSet<>(seen));
        // MainActivityTest uses this key to decide whether the cooler tile is still in its
        // cooldown.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(cooler).getLong("coolTime", 0) > 0);

        Intent optimize = nextStarted(cooler);
        assertEquals(OptimizeActivity.class.getName(), optimize.getComponent().getClassName());
        assertTrue(cooler.isFinishing());
    }

    @Test
    public void backDuringTheCoolingGoesHomeAndOptimizeNeverOpens() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.cpuCooler).performClick();
        ActivityController<CPUCoolerActivity> controller = Robolectric.buildActivity(CPUCoolerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        CPUCoolerActivity cooler = controller.get();
        cooler.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(cooler).getNextStartedActivity().getComponent().getClassName());

        // After the destroy steps, the queued background tasks are run, then 8 seconds of looper
        // time are allowed, so a late hand-off to OptimizeActivity would show up as a started
        // intent.
        controller.pause().stop().destroy();
        idleUntilAsyncTasksRan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(cooler).getNextStartedActivity());
    }

    @Test
    public void optimizeKillsRunningAppProcessesAndShowsFreedMemory() throws Exception {
        // Starts a real host process whose argv[0] is set to com.example.notes:remote. The wait
        // below holds until ProcessManager.getRunningApps reports it, and sleep 30 keeps it alive
        // during the test.
        Process app = new ProcessBuilder("bash", "-c", "exec -a com.example.notes:remote sleep 30").start();
        try {
            ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            // Available memory starts at 1000 MiB. It is raised to 1300 MiB after the screen
            // opens, and the screen is expected to show the difference, 1300 − 1000 = 300 MB.
            memory.availMem = 1000L * 1024 * 1024;
            shadowOf(manager).setMemoryInfo(memory);
            idleUntil(() -> ProcessManager.getRunningApps().stream()
                    .anyMatch(process -> process.getPackageName().equals("com.example.notes:remote")));

            OptimizeActivity optimize = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
            memory.availMem = 1300L * 1024 * 1024;
            TextView freed = optimize.findViewById(R.id.boosted_ram);
            idleUntil(() -> freed.getText().length() > 0);

            assertEquals("300 MB", freed.getText().toString());
            // The process ran as com.example.notes:remote, yet the kill is checked under the plain
            // package name.
            assertTrue(KillRecorder.killed.contains("com.example.notes"));

            optimize.onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(optimize).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Ends the sleep process even when an assertion fails, so it cannot outlive the test.
            app.destroy();
        }
    }
}
