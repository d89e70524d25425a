package com.welvimex.phoneboosters;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** Shared by the tests and the start. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper, 100 ms of its clock a step, until the condition holds; work on other
     * threads posts back meanwhile.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Waits until the activity starts another, and returns that intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the AsyncTasks queued so far have run, their results posted back meanwhile. */
    public static void idleUntilAsyncTasksRan() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
        idleUntil(() -> ran.getCount() == 0);
    }

    /** Destroys a screen that the user has left, runs the clock on, and checks it starts nothing more. */
    public static void destroyAndAssertNothingStarted(ActivityController<? extends Activity> controller, Duration later) {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(later);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** Installs an app whose APK file holds the given number of bytes. */
    public static void install(String packageName, CharSequence label, boolean system, long apkBytes) throws IOException {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + ".apk");
        try (RandomAccessFile out = new RandomAccessFile(apk, "rw")) {
            out.setLength(apkBytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Records every package that the app asks ActivityManager to kill. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        public static final List<String> killed = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            super.killBackgroundProcesses(packageName);
        }
    }

    /** The ad-config stand-in's configuration for the app: src/test/resources/adconfig.json. */
    public static String adConfig() throws IOException {
        try (InputStream in = TestSupport.class.getResourceAsStream("/adconfig.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
