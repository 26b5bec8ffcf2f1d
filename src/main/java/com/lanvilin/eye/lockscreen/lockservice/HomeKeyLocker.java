/*
 * Keeps one overlay view and the window manager it was added to, so unlock removes the view from
 * that same manager. lock must run before unlock for an overlay to exist.
 */
package com.lanvilin.eye.lockscreen.lockservice;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds a transparent full-screen system window over the lock screen while it is locked. It takes
 * the key focus, so the home key goes to it rather than to the launcher, and lets touches through.
 */
public class HomeKeyLocker {
    private WindowManager mWindowManager;
    private View mOverlay;

    public void lock(Activity activity) {
        mWindowManager = activity.getWindowManager();
        mOverlay = new View(activity);
        // FLAG_SHOW_WHEN_LOCKED keeps the overlay visible over the keyguard, and
        // PixelFormat.TRANSPARENT leaves the screen beneath unchanged.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSPARENT);
        mWindowManager.addView(mOverlay, params);
    }

    public void unlock() {
        // Calling unlock with no overlay, whether before lock or a second time, does nothing,
        // because the field is cleared after removal.
        if (mOverlay != null) {
            mWindowManager.removeView(mOverlay);
            mOverlay = null;
        }
    }
}
