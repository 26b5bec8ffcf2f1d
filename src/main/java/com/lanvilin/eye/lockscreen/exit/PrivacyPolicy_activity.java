/*
 * Fills the single text view of the shared a_text layout with the privacy string resource; the
 * help screen uses the same layout with a different string.
 */
package com.lanvilin.eye.lockscreen.exit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvilin.eye.lockscreen.R;

/**
 * Shows the app's privacy policy.
 */
public class PrivacyPolicy_activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_text);
        ((TextView) findViewById(R.id.text)).setText(R.string.privacy_text);
    }
}
