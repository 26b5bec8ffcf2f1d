/*
 * Delegates to Button_S.play with the unlock raw resource, so it gets the same self-releasing
 * player.
 */
package com.lanvilin.eye.lockscreen.lockservice;

import android.content.Context;

import com.lanvilin.eye.lockscreen.R;

/**
 * Plays the unlock sound.
 */
public class Ring_Unlock {

    public static void PlaySound(Context context) {
        Button_S.play(context, R.raw.unlock);
    }
}
