/*
 * Exercises the junk-file scan and clean flow under Robolectric. Helpers create files of exact
 * sizes in external storage, open CleanActivity and wait for the scan to end, then read or click
 * rows through the activity's expandable-list adapter. Checkbox clicks are verified through the
 * clean button's text and the adapter's static parentItems and childItems maps, which are read
 * right after a scan. cleanThrough follows the started intents from the cleaning animation to the
 * result screen. Other tests cover a comma-decimal locale, leaving mid-scan or mid-clean, and a
 * scan that finds nothing.
 */
package com.welvimex.phoneboosters;

import static com.welvimex.phoneboosters.TestSupport.destroyAndAssertNothingStarted;
import static com.welvimex.phoneboosters.TestSupport.idleUntil;
import static com.welvimex.phoneboosters.TestSupport.idleUntilAsyncTasksRan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvimex.phoneboosters.adapter.MyCategoriesExpandableListAdapter;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

    /**
     * Places the file under the external storage root, where most junk categories are looked for.
     */
    private static File junk(String path, int mib) throws Exception {
        return junk(Environment.getExternalStorageDirectory(), path, mib);
    }

    /** Robolectric keeps the public folders apart from the storage root; a device does not. */
    private static File junk(File root, String path, int mib) throws Exception {
        // Creates any missing parent folders first, so deep paths such as Android/data/.../cache
        // work on an empty storage.
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Sets the length without writing data, so the file is exactly mib MiB; 1 gives
            // 1,048,576 bytes. The L suffix makes the product a long, so large sizes cannot
            // overflow int.
            out.setLength(mib * 1024L * 1024L);
        }
        return file;
    }

    private static CleanActivity scan() throws Exception {
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        // Waits until the button no longer says Scanning, or until the activity has started
        // another screen, as an empty scan does. peek leaves that intent queued for the caller to
        // take.
        idleUntil(() -> !buttonText(activity).startsWith("Scanning") || shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    private static String buttonText(CleanActivity activity) {
        return ((TextView) activity.findViewById(R.id.clean_button)).getText().toString();
    }

    private static View child(CleanActivity activity, int group, int child) {
        ExpandableListView list = activity.findViewById(R.id.expandable_list);
        // Asks the adapter for a fresh child view with nothing to recycle. Clicks on that view
        // change the adapter's data, which is what the maps and button text reflect.
        return activity.myCategoriesExpandableListAdapter.getChildView(group, child, false, null, list);
    }

    /** Follows the clean from the animation to the result screen; returns its size_release text. */
    private static String cleanThrough(Intent animation, File lastDeleted) throws Exception {
        AfterCleanAnimationActivity cleaning = Robolectric.buildActivity(AfterCleanAnimationActivity.class, animation).setup().get();
        // Waits until the last file of the clean is gone, then gives the animation 6 seconds of
        // looper time to start the result screen.
        idleUntil(() -> !lastDeleted.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent result = shadowOf(cleaning).getNextStartedActivity();
        AfterCleanAnimationResultActivity done = Robolectric.buildActivity(AfterCleanAnimationResultActivity.class, result).setup().get();
        return ((TextView) done.findViewById(R.id.size_release)).getText().toString();
    }

    @Test
    public void scanUncheckOneFileAndCleanTheRest() throws Exception {
        // Each file falls in a different category: app cache, a .temp folder, DCIM thumbnails, an
        // apk, and a log plus a text file counted as Misc. Total 1+1+1+2+1+1 = 7 MB.
        File cache = junk("Android/data/com.welvimex.phoneboosters/cache/img.bin", 1);
        File temp = junk(".temp/session.dat", 1);
        // Thumbnails go under the public DCIM folder, which in Robolectric lies outside the
        // storage root.
        File thumb = junk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails/t1.jpg", 1);
        File apk = junk("Download/old.apk", 2);
        File log = junk("Download/a.log", 1);
        File kept = junk("Download/b.txt", 1);

        CleanActivity activity = scan();
        // The first label uses single spaces. After any checkbox click it is rebuilt with double
        // spaces, as the later assertions show.
        assertEquals("Clean 7.00 MB", buttonText(activity));
        assertEquals("7.00", ((TextView) activity.findViewById(R.id.total_gb)).getText().toString());
        String[] groups = {"Cache", "Temp Files", "Thumb Files", "Apk Files", "Misc Files"};
        String[] sizes = {"1.00MB", "1.00MB", "1.00MB", "2.00MB", "2.00MB"};
        for (int i = 0; i < groups.length; i++) {
            assertEquals(groups[i], MyCategoriesExpandableListAdapter.parentItems.get(i).get("category_name"));
            assertEquals(sizes[i], MyCategoriesExpandableListAdapter.parentItems.get(i).get("header_file_size"));
        }
        // A Cache row shows its app's icon.
        assertNotNull(((ImageView) child(activity, 0, 0).findViewById(R.id.image_sub_items)).getDrawable());

        // The two Misc rows can come in either order, so the row holding b.txt is found by its
        // file_path.
        int keptRow = MyCategoriesExpandableListAdapter.childItems.get(4).get(0).get("file_path").equals(kept.getPath()) ? 0 : 1;
        child(activity, 4, keptRow).findViewById(R.id.cbSubCategory).performClick();
        // Unchecking the 1 MB file drops the total from 7 to 6, checking it again restores 7, and
        // the third click leaves it unchecked for the clean.
        assertEquals("Clean  6.00  MB", buttonText(activity));
        child(activity, 4, keptRow).findViewById(R.id.cbSubCategory).performClick();
        assertEquals("Clean  7.00  MB", buttonText(activity));
        child(activity, 4, keptRow).findViewById(R.id.cbSubCategory).performClick(); // unchecked for the clean

        activity.findViewById(R.id.clean_button).performClick();
        Intent animation = shadowOf(activity).getNextStartedActivity();
        assertEquals("0", animation.getStringExtra("clean_already"));
        assertEquals("Junk Files Removed", cleanThrough(animation, log));
        // For the cache, the whole folder must be gone, not just the file; every other cleaned
        // file is checked by itself.
        for (File gone : new File[]{cache.getParentFile(), temp, thumb, apk, log}) {
            assertFalse(gone.getPath(), gone.exists());
        }
        assertTrue(kept.exists());
    }

    @Test
    public void commaDecimalLocaleTogglesRowsAndGroups() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma. The previous default is restored in
        // finally so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 2+1+1 = 4 MB: the apk in group 3, and the log and text file in Misc, group 4.
            junk("Download/old.apk", 2);
            junk("Download/a.log", 1);
            junk("Download/b.txt", 1);
            CleanActivity activity = scan();
            assertEquals("Clean 4,00 MB", buttonText(activity));

            // Unchecking one 1 MB Misc row leaves 3. Unchecking the Apk group then drops its 2 MB,
            // leaving 1.
            child(activity, 4, 0).findViewById(R.id.cbSubCategory).performClick();
            assertEquals("Clean  3,00  MB", buttonText(activity));
            ExpandableListView list = activity.findViewById(R.id.expandable_list);
            activity.myCategoriesExpandableListAdapter.getGroupView(3, false, null, list).findViewById(R.id.cbMainCategory).performClick();
            assertEquals("Clean  1,00  MB", buttonText(activity));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void groupCheckboxActsOnTheClickedGroup() throws Exception {
        junk("Android/data/com.welvimex.phoneboosters/cache/img.bin", 1);
        junk("Download/old.apk", 2);
        junk("Download/new.apk", 1);
        CleanActivity activity = scan();
        ExpandableListView list = activity.findViewById(R.id.expandable_list);

        // Group 3 is Apk Files. Unchecking it must remove 2+1 = 3 of the 4 MB and mark both its
        // rows NO, while group 0, Cache, stays YES.
        View apkGroup = activity.myCategoriesExpandableListAdapter.getGroupView(3, false, null, list);
        apkGroup.findViewById(R.id.cbMainCategory).performClick();

        assertEquals("Clean  1.00  MB", buttonText(activity));
        assertEquals("NO", MyCategoriesExpandableListAdapter.parentItems.get(3).get("is_checked"));
        assertEquals("YES", MyCategoriesExpandableListAdapter.parentItems.get(0).get("is_checked"));
        for (int i = 0; i < 2; i++) {
            assertEquals("NO", MyCategoriesExpandableListAdapter.childItems.get(3).get(i).get("is_checked"));
        }
    }

    @Test
    public void leavingMidScanOpensNothingLaterAndStopsTheBlinking() throws Exception {
        // The scan queues behind this until the user has left.
        CountDownLatch userLeft = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this blocking task holds the scan back until
        // the latch is released.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                userLeft.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        ActivityController<CleanActivity> controller = Robolectric.buildActivity(CleanActivity.class).setup();
        CleanActivity activity = controller.get();
        activity.findViewById(R.id.img_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Destroy comes before the countdown, so the scan runs only after the screen is gone.
        controller.pause().stop().destroy();
        userLeft.countDown();

        idleUntilAsyncTasksRan();
        // Real sleeps let wall-clock timers fall due between idles. After the last sleep the
        // looper must have nothing pending, so no blinking callback is still reposting itself.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(600);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backDuringTheCleaningGoesHomeAndNoResultOpensLater() {
        // Built with the same clean_already extra that the clean button sends.
        ActivityController<AfterCleanAnimationActivity> controller = Robolectric.buildActivity(AfterCleanAnimationActivity.class,
                new Intent().putExtra("clean_already", "0")).setup();
        AfterCleanAnimationActivity cleaning = controller.get();
        cleaning.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(cleaning).getNextStartedActivity().getComponent().getClassName());

        // 6 seconds matches the looper time cleanThrough allows before the result screen opens.
        destroyAndAssertNothingStarted(controller, Duration.ofSeconds(6));
    }

    @Test
    public void emptyScanGoesStraightToTheResult() throws Exception {
        // With no junk files on storage, the scan starts the animation at once and finishes
        // itself.
        CleanActivity activity = scan();
        Intent animation = shadowOf(activity).getNextStartedActivity();
        assertEquals(AfterCleanAnimationActivity.class.getName(), animation.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A path that never exists ends cleanThrough's first wait immediately.
        assertEquals("Junk Files Removed", cleanThrough(animation, new File("/nonexistent")));
    }
}
