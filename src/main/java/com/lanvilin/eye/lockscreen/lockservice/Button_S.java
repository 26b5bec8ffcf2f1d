/*
 * Creates a new MediaPlayer from a raw resource for every sound, using the application context;
 * the package-private play is shared with Ring_Unlock.
 */
package com.lanvilin.eye.lockscreen.lockservice;

import android.content.Context;
import android.media.MediaPlayer;

import com.lanvilin.eye.lockscreen.R;

/**
 * Plays the key click of the PIN pad.
 */
public class Button_S {

    public static void PlaySound(Context context) {
        play(context, R.raw.click);
    }

    static void play(Context context, int sound) {
        MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), sound);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each player frees itself once its sound ends.
                mp.release();
            }
        });
        player.start();
    }
}
