/*
 * Exercises the PIN pad in two forms: as the A_Lock activity, and as the fragment from
 * A_Lock.newInstance inside a bare FragmentActivity. Codes are typed through the digit buttons,
 * then the tests check the field, the dots, the sounds, what starts and whether the screen
 * finishes.
 */
package com.lanvilin.eye.lockscreen;

import static com.lanvilin.eye.lockscreen.Screens.homeKeyLocks;
import static com.lanvilin.eye.lockscreen.Screens.idle;
import static com.lanvilin.eye.lockscreen.Screens.prefs;
import static com.lanvilin.eye.lockscreen.Screens.shows;
import static com.lanvilin.eye.lockscreen.Screens.started;
import static com.lanvilin.eye.lockscreen.Screens.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lanvilin.eye.lockscreen.lockservice.FirstFragment;
import com.lanvilin.eye.lockscreen.lockservice.LockerService;
import com.lanvilin.eye.lockscreen.lockservice.MainFragmentActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PinPadTest {

    /**
     * Indexed by digit value, so DIGITS[3] is the id of the 3 key; type relies on this order.
     */
    private static final int[] DIGITS = {R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9};

    /**
     * Created for each test instance, so the list holds only players made during this test.
     */
    private final List<ShadowMediaPlayer> players = Screens.sounds();

    @Before
    public void code() {
        // Every test starts with the code 2580 stored and PASSWORD_ON set to 1, both committed
        // before any screen is built.
        prefs().edit().putString("LOCK_PIN_CODE", "2580").putInt("PASSWORD_ON", 1).commit();
    }

    @After
    public void hideToasts() {
        SuperToast.cancelAllSuperToasts();
    }

    @Test
    public void rightCodeOpensTheChosenApp() {
        // Global.pkg_name_open names the package opened after a right code; with this app's own
        // package, the test expects MainActivity to start.
        Global.pkg_name_open = "com.lanvilin.eye.lockscreen";
        A_Lock lock = Robolectric.setupActivity(A_Lock.class);
        type(lock, "2580");
        // The first player created must be playing the click resource.
        assertEquals(R.raw.click, players.get(0).getSourceResId());
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongCodeIsClearedAndBackAndCancelKeysEdit() {
        A_Lock lock = Robolectric.setupActivity(A_Lock.class);
        EditText pin = (EditText) lock.findViewById(R.id.pin);
        type(lock, "1234");
        assertTrue(shows("Wrong PIN try again"));
        assertEquals("", pin.getText().toString());
        assertDots(lock, 0);
        assertFalse(lock.isFinishing());

        type(lock, "25");
        lock.findViewById(R.id.back).performClick();
        // After typing 25, back removes one digit, leaving 2 and one filled dot; cancel then
        // empties the field.
        assertEquals("2", pin.getText().toString());
        assertDots(lock, 1);
        lock.findViewById(R.id.cancel).performClick();
        assertEquals("", pin.getText().toString());

        lock.onBackPressed();
        assertEquals(MainFragmentActivity.class.getName(), started());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void pinPadFragmentRestartsTheServiceOnTheRightCode() throws InterruptedException {
        Set<Thread> before = fragmentThreads();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // The fragment is added straight into the host's content view, and
        // executePendingTransactions runs the commit now so its views exist for the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, A_Lock.newInstance("pin")).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // Keys in different rows must get the same width, compared through their layout params.
        assertEquals(host.findViewById(R.id.b1).getLayoutParams().width, host.findViewById(R.id.b5).getLayoutParams().width);
        // After a pause and resume, the fragment must hold exactly one home-key overlay rather
        // than one for each resume.
        controller.pause().resume();
        assertEquals(1, homeKeyLocks());

        // The built-in code is refused once a code of the user's own is stored.
        type(host, "5599");
        assertTrue(shows("Wrong PIN try again"));
        assertFalse(host.isFinishing());
        type(host, "2580");
        assertEquals(LockerService.class.getName(), startedService());
        assertTrue(host.isFinishing());

        controller.pause().stop().destroy();
        // Waits up to about one second, 100 tries of 10 ms, for threads running the fragment's
        // inner classes to end after destroy.
        for (int i = 0; i < 100 && !before.containsAll(fragmentThreads()); i++) {
            Thread.sleep(10);
        }
        // The set must equal the one taken before the fragment existed, so destroy leaves no
        // fragment thread running.
        assertEquals(before, fragmentThreads());
    }

    /** The threads running code of the PIN pad fragment. */
    private static Set<Thread> fragmentThreads() {
        Set<Thread> threads = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // Inner and anonymous class names take the outer name plus $, so a frame from any
                // of them marks the thread.
                if (frame.getClassName().startsWith(FirstFragment.class.getName() + "$")) {
                    threads.add(thread.getKey());
                }
            }
        }
        return threads;
    }

    private static void type(Activity screen, String code) {
        for (char digit : code.toCharArray()) {
            // digit - '0' turns the character into its index, so '7' selects R.id.b7; any
            // non-digit falls outside 0 to 9 and throws ArrayIndexOutOfBoundsException.
            screen.findViewById(DIGITS[digit - '0']).performClick();
        }
        // Advances the main looper by 200 ms, so work the keys posted with a delay up to that long
        // runs before the caller asserts.
        idle(200);
    }

    private static void assertDots(Activity screen, int filled) {
        int[] dots = {R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4};
        for (int i = 0; i < dots.length; i++) {
            int dot = shadowOf(screen.findViewById(dots[i]).getBackground()).getCreatedFromResId();
            // Compares the resource each background was created from: the first filled dots must
            // come from pin2 and the rest from pin1, so with filled 1 only edit1 is pin2.
            assertEquals(i < filled ? R.drawable.pin2 : R.drawable.pin1, dot);
        }
    }
}
