/*
 * Uses the same a_text layout as the privacy policy screen and sets its one text view to the help
 * string resource on creation.
 */
package com.lanvilin.eye.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows how the lock screen is used.
 */
public class help extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_text);
        ((TextView) findViewById(R.id.text)).setText(R.string.help_text);
    }
}
