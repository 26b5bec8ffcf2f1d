/*
 * Wraps Robolectric shadows so tests read outcomes as values: the default SharedPreferences,
 * queued started or stopped intents, the windows known to WindowManagerGlobal, and a main looper
 * advanced by hand. Every method that inspects windows idles the looper first, so pending posts
 * have run.
 */
package com.lanvilin.eye.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the tests: settings, time, started components and the texts on screen. */
public class Screens {

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Gives every sound a short length, and collects the players the app creates from now on. */
    public static List<ShadowMediaPlayer> sounds() {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every data source reports a length of 100 ms and no preparation delay, so sounds finish
        // and release their players within a short idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The listener is static and replaced on each call, so only the list from the latest call
        // keeps growing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /** Lets the given time pass a millisecond at a time, so each task runs when it is due. */
    public static void idle(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        // Stepping one millisecond at a time lets tasks posted by other tasks run at their own due
        // time instead of all at the end; idle(0) runs only what is due now.
        for (long t = 0; t < millis; t++) {
            looper.idleFor(Duration.ofMillis(1));
        }
    }

    public static String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Takes and removes the next queued intent; an explicit intent gives its component's class
        // name, an implicit one such as a store link gives its data string, and an empty queue
        // gives null.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    public static String startedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Expects explicit service intents; one without a component would throw here.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static String stoppedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Whether the text is shown in some window (toasts and dialogs too) within five seconds. */
    public static boolean shows(String text) {
        // Ten checks with 500 ms idles between them: the last check comes after 4.5 s, and a
        // failure returns after 5 s of idling in total.
        for (int i = 0; i < 10; i++) {
            if (shownTexts().contains(text)) {
                return true;
            }
            idle(500);
        }
        return false;
    }

    /** How many windows hold the home key (HomeKeyLocker's overlays) now. */
    public static int homeKeyLocks() {
        idle(0);
        int locks = 0;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Overlays are told apart by window type alone, so any other TYPE_SYSTEM_ERROR window
            // would be counted too.
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
                locks++;
            }
        }
        return locks;
    }

    /** Every text shown in every window, one per line. */
    public static String shownTexts() {
        idle(0);
        StringBuilder texts = new StringBuilder();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            collect(window, texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown skips views hidden by themselves or by an ancestor, so invisible texts never
        // match; the recursion visits every descendant.
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
