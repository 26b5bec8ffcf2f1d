/*
 * Robolectric tests that drive the lock screen end to end: switching the service on from
 * MainActivity, screen-off broadcasts opening MainFragmentActivity, the boot receiver reading
 * SERVICE_ON, unlocking by holding the scan button, and the background image chosen in
 * preferences. The Screens helpers read what the app started or stopped and advance the main
 * looper clock. Holding is timed through hold(), which pauses the Choreographer so frames advance
 * only as idle(millis) moves the clock; without that the hold length would not control the
 * outcome. Sound checks read the players list, whose last entry is the most recently created
 * player.
 */
package com.lanvilin.eye.lockscreen.lockservice;

import static com.lanvilin.eye.lockscreen.Screens.homeKeyLocks;
import static com.lanvilin.eye.lockscreen.Screens.idle;
import static com.lanvilin.eye.lockscreen.Screens.prefs;
import static com.lanvilin.eye.lockscreen.Screens.shownTexts;
import static com.lanvilin.eye.lockscreen.Screens.started;
import static com.lanvilin.eye.lockscreen.Screens.startedService;
import static com.lanvilin.eye.lockscreen.Screens.stoppedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilin.eye.lockscreen.MainActivity;
import com.lanvilin.eye.lockscreen.R;
import com.lanvilin.eye.lockscreen.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * JUnit builds a new instance for each test, so these fields are read again for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ShadowMediaPlayer> players = Screens.sounds();

    @Test
    public void runningServiceOpensTheLockScreenWhenTheScreenGoesOff() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        ((CheckBox) home.findViewById(R.id.chk_on_off)).performClick();
        // The checkbox click is expected to request the service start; reusing that exact intent
        // gives the service the extras the app itself sent.
        Intent start = shadowOf(app).getNextStartedService();
        // The service is created and given one start command (flags 0, start id 1), so it is
        // running before the screen-off broadcast is sent.
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class, start).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the queued main-looper work so the broadcast reaches its receiver before the check.
        idle(0);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), lock.getComponent().getClassName());
        // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the bit must be set
        // on the lock intent.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once the service is destroyed, a second screen-off must start nothing, so the receiver's
        // life is tied to the service.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertNull(started());
    }

    @Test
    public void bootFollowsTheStoredServiceState() {
        // Only the values 1 and 0 act: 1 starts both the lock screen and the service, 0 stops the
        // service, and 2 (tested below) does nothing at all.
        prefs().edit().putInt("SERVICE_ON", 1).commit();
        new LockBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MainFragmentActivity.class.getName(), started());
        assertEquals(LockerService.class.getName(), startedService());

        prefs().edit().putInt("SERVICE_ON", 0).commit();
        new LockBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LockerService.class.getName(), stoppedService());
        assertNull(started());

        prefs().edit().putInt("SERVICE_ON", 2).commit();
        new LockBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(started());
        assertNull(startedService());
        assertNull(stoppedService());
    }

    @Test
    public void holdingForTheDefaultThreeSecondsUnlocks() {
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity lock = controller.get();
        idle(0);
        // One home-key lock after the first resume; the pause and resume that follow must not add
        // a second.
        assertEquals(1, homeKeyLocks());
        // The screen going off and on pauses and resumes the lock screen; the home key stays held.
        controller.pause().resume();
        assertEquals(1, homeKeyLocks());
        // Showing the lock screen stops LockerService, and a successful unlock starts it again.
        assertEquals(LockerService.class.getName(), stoppedService());
        CameraPreview preview = (CameraPreview) ((ViewGroup) lock.findViewById(R.id.camera_preview)).getChildAt(0);
        // The surface callback is called by hand, so the preview starts on the camera held by the
        // CameraManager singleton.
        preview.surfaceCreated(preview.getHolder());
        assertTrue(shadowOf(CameraManager.getInstance().getCamera()).isPreviewing());

        // 3500 ms is past three whole seconds but short of four, so the release lands in the third
        // second, which unlocks under the default code.
        hold(lock, 3500);
        assertTrue(lock.isFinishing());
        assertEquals(LockerService.class.getName(), startedService());
        // An unlock vibrates for 100 ms and plays R.raw.unlock on the newest player.
        assertEquals(100, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(R.raw.unlock, players.get(players.size() - 1).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    @Test
    public void releasingAtAnotherSecondDeniesAccess() {
        // Code "5" means the release must land in the fifth second: 3500 ms is denied and 5500 ms
        // unlocks, with sound and vibration off.
        prefs().edit().putString("LOCK_PIN_CODE", "5").putInt("SOUND_ON", 0).putInt("VIBRATION_ON", 0).commit();
        MainFragmentActivity lock = Robolectric.setupActivity(MainFragmentActivity.class);
        idle(0);
        TextView prompt = (TextView) lock.findViewById(R.id.textView1);

        hold(lock, 3500);
        assertFalse(lock.isFinishing());
        assertEquals("Access isDenied", prompt.getText().toString());
        assertEquals(Color.RED, prompt.getCurrentTextColor());
        // One second after the denial, the prompt goes back to its white default text.
        idle(1000);
        assertEquals("Place your finger to unlock", prompt.getText().toString());
        assertEquals(Color.WHITE, prompt.getCurrentTextColor());

        // Robolectric's CountDownTimer.cancel() leaves the timer ticking, so a fresh screen is held.
        lock = Robolectric.setupActivity(MainFragmentActivity.class);
        hold(lock, 5500);
        assertTrue(lock.isFinishing());
        // With SOUND_ON 0 no player is created, and with VIBRATION_ON 0 the vibrator is never run.
        assertTrue(players.isEmpty());
        assertEquals(0, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundFollowsTheChosenImage() throws Exception {
        // Each pair is a stored BACKGROUND_IMG index and the drawable it should show: index 2
        // gives f3 and index 9 gives f10, so drawable names run one above the index.
        int[][] choices = {{2, R.drawable.f3}, {9, R.drawable.f10}};
        for (int[] choice : choices) {
            prefs().edit().putInt("BACKGROUND_IMG", choice[0]).commit();
            MainFragmentActivity lock = Robolectric.setupActivity(MainFragmentActivity.class);
            // NATIVE graphics mode makes decoded bitmaps hold real pixels, so the top-left pixel
            // of the resource can serve as a fingerprint.
            int expected = BitmapFactory.decodeResource(app.getResources(), choice[1]).getPixel(0, 0);
            // The background ImageView is reached through the parent of R.id.result.
            ImageView background = (ImageView) ((android.view.View) lock.findViewById(R.id.result).getParent()).findViewById(R.id.Image_Photo);
            // The background may be set after setup returns, so its pixel is polled rather than
            // read once.
            assertEquals(expected, waitForPixel(background, expected));
        }
    }

    /**
     * Polls up to 100 times with a 50 ms sleep each, about five seconds in all. It returns the
     * last pixel read, or 0 if no BitmapDrawable ever appeared, so a missing image fails the
     * assertion instead of hanging.
     */
    private static int waitForPixel(ImageView view, int expected) throws InterruptedException {
        int pixel = 0;
        for (int i = 0; i < 100 && pixel != expected; i++) {
            Thread.sleep(50);
            // Each round runs any work posted to the main looper, so the drawable has a chance to
            // be set.
            idle(0);
            Drawable drawable = view.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                pixel = ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
            }
        }
        return pixel;
    }

    /** Holds the scan button for the given time; frames run only as that time passes. */
    private static void hold(MainFragmentActivity lock, long millis) {
        ShadowChoreographer.setPaused(true);
        android.view.View button = lock.findViewById(R.id.fingerButton1);
        // Down time, event time, x, y and meta state are all 0; only the action matters to the
        // button.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The Choreographer is unpaused so later frames in the same test run normally.
        ShadowChoreographer.setPaused(false);
    }
}
