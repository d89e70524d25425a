/*
 * Robolectric tests of the exit screen, which fill the static back list with two apps, build
 * ExitActivity, and then work its rating dialog. The dialog is opened by the close button or by a
 * back press. The rate helper then sets stars and submits, and each test checks the next started
 * intent, the toast and whether the dialog is still showing. The back list must be filled before
 * setup, because the grid reads it when the activity is created.
 */
package com.welvimex.phoneboosters.MoreApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.welvimex.phoneboosters.MainActivity;
import com.welvimex.phoneboosters.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private ExitActivity activity;

    @Before
    public void openExitScreen() {
        // The list is static, so it is emptied first; that way the grid count of 2 asserted below
        // holds whatever earlier code left in it.
        MoreAppActivity.app_listback.clear();
        for (String name : new String[]{"Weather", "Calculator"}) {
            MoreAppModal app = new MoreAppModal();
            app.setApp_name(name);
            app.setApp_link("https://apps.example/" + name);
            MoreAppActivity.app_listback.add(app);
        }
        // setup() runs the whole launch lifecycle, so the grid is built here from the list filled
        // above.
        activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    /**
     * Takes the most recent AlertDialog, so it must be called right after the close button or a
     * back press has opened the rating dialog.
     */
    private AlertDialog rate(float stars) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.btn_submit).performClick();
        return dialog;
    }

    @Test
    public void gridShowsBackListAndGoodRatingOpensMarket() {
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        activity.findViewById(R.id.btnClose).performClick();
        // Four stars is a good rating here: the test expects a market intent for the app's package
        // and a dismissed dialog.
        AlertDialog dialog = rate(4);

        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.welvimex.phoneboosters", market.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void zeroStarsShowsErrorAndKeepsDialogOpen() {
        activity.onBackPressed();
        // With zero stars the test expects the error toast, the dialog still open and no activity
        // started.
        AlertDialog dialog = rate(0);

        assertEquals(activity.getString(R.string.rating_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noClosesTheTaskAndHomeOpensMain() {
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first one is already finishing after the home
        // choice; "no" must finish without starting anything.
        ExitActivity other = Robolectric.buildActivity(ExitActivity.class).setup().get();
        other.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(other.isFinishing());
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }
}
