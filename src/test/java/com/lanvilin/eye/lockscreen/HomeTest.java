/*
 * Drives the home screen and the exit, help and privacy screens through Robolectric and reads
 * outcomes through the Screens helpers: stored preferences, the next started activity or service,
 * and the texts visible in any window. An After step cancels SuperToasts between tests.
 */
package com.lanvilin.eye.lockscreen;

import static com.lanvilin.eye.lockscreen.Screens.prefs;
import static com.lanvilin.eye.lockscreen.Screens.shows;
import static com.lanvilin.eye.lockscreen.Screens.started;
import static com.lanvilin.eye.lockscreen.Screens.startedService;
import static com.lanvilin.eye.lockscreen.Screens.stoppedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lanvilin.eye.lockscreen.exit.ExitListActivity;
import com.lanvilin.eye.lockscreen.exit.PrivacyPolicy_activity;
import com.lanvilin.eye.lockscreen.lockservice.LockerService;
import com.lanvilin.eye.lockscreen.lockservice.MainFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Suffix shared by both store addresses; it ends with the app's own package, the one
     * AppClass.RateApp reads from the activity.
     */
    private static final String STORE = "details?id=com.lanvilin.eye.lockscreen";

    @After
    public void hideToasts() {
        SuperToast.cancelAllSuperToasts();
    }

    @Test
    public void switchShowsTheStoredStateAndRestartsARunningService() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertFalse(((CheckBox) home.findViewById(R.id.chk_on_off)).isChecked());
        // With SERVICE_ON absent, the box starts unchecked and no service start is queued.
        assertNull(startedService());

        // commit writes synchronously, so the next activity created reads 1.
        prefs().edit().putInt("SERVICE_ON", 1).commit();
        home = Robolectric.setupActivity(MainActivity.class);
        assertTrue(((CheckBox) home.findViewById(R.id.chk_on_off)).isChecked());
        assertEquals(LockerService.class.getName(), startedService());
    }

    @Test
    public void switchStoresItsStateAndStartsOrStopsTheService() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        CheckBox box = (CheckBox) home.findViewById(R.id.chk_on_off);

        box.performClick();
        // Reading with a default of -1 tells a stored 0 apart from a key that was never written.
        assertEquals(1, prefs().getInt("SERVICE_ON", -1));
        assertEquals(LockerService.class.getName(), startedService());
        assertTrue(shows("Service Start."));

        box.performClick();
        assertEquals(0, prefs().getInt("SERVICE_ON", -1));
        assertEquals(LockerService.class.getName(), stoppedService());
    }

    @Test
    public void rowsAndIconsOpenTheirScreens() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Each row pairs a clickable view id with the activity class its click should start;
        // started() removes the intent it returns, so each assertion sees only that click's
        // intent.
        Object[][] rows = {
                {R.id.r_security, A_Security.class}, {R.id.r_SetBackground, A_SetBackground.class},
                {R.id.r_advance, A_Advance.class}, {R.id.r_lock_now, MainFragmentActivity.class},
                {R.id.r_help, help.class}, {R.id.policy_img, PrivacyPolicy_activity.class}};
        for (Object[] row : rows) {
            home.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), started());
        }
        home.findViewById(R.id.rateus).performClick();
        // Robolectric does not check by default that an activity resolves an intent, so the market
        // intent is accepted, and started() returns its data string because it has no component.
        assertEquals("market://" + STORE, started());
    }

    @Test
    public void rateUsFallsBackToTheWebStore() {
        // With activity checks on, the unresolved market intent throws ActivityNotFoundException
        // and sends RateApp to its web fallback; the browser entry registered below lets that
        // second intent resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);

        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.rateus).performClick();
        assertEquals(web.getDataString(), started());
    }

    @Test
    public void backAsksToExitAndNoReturnsHome() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // onBackPressed is called directly, so the home screen's own override decides what starts;
        // the asserts expect the exit prompt to open and home to finish.
        home.onBackPressed();
        assertEquals(ExitListActivity.class.getName(), started());
        assertTrue(home.isFinishing());

        // Robolectric only records the started intent and does not launch it, so the exit prompt
        // is created here separately.
        ExitListActivity exit = Robolectric.setupActivity(ExitListActivity.class);
        assertTrue(shows("Do you want to exit?"));
        exit.findViewById(R.id.dialog_clear_btn_no).performClick();
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitYesClosesWithNothingStarted() {
        ExitListActivity exit = Robolectric.setupActivity(ExitListActivity.class);
        exit.findViewById(R.id.dialog_clear_btn_yes).performClick();
        assertTrue(exit.isFinishing());
        // A null from started() means the yes button queued no activity start.
        assertNull(started());
    }

    @Test
    public void helpAndPrivacyPolicyShowTheirTexts() {
        Robolectric.setupActivity(help.class);
        // These are fragments of the longer help and policy strings, which match because shows
        // uses contains.
        assertTrue(shows("release then to unlock"));
        Robolectric.setupActivity(PrivacyPolicy_activity.class);
        assertTrue(shows("Nothing it shows is saved or sent anywhere."));
    }
}
