/*
 * Reuses the store-confirmation dialog layout as an exit prompt by replacing its header and
 * message texts before wiring the two buttons. Both buttons finish this screen, and only the no
 * button opens the home screen first.
 */
package com.lanvilin.eye.lockscreen.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvilin.eye.lockscreen.MainActivity;
import com.lanvilin.eye.lockscreen.R;

/**
 * Asks whether to exit: yes closes the app, no goes back to the home screen.
 */
public class ExitListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_conform_playstore);
        ((TextView) findViewById(R.id.dialog_clear_txt_header)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.dialog_clear_txt_message)).setText(R.string.exit_text);
        findViewById(R.id.dialog_clear_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes starts nothing and only closes this prompt.
                finish();
            }
        });
        findViewById(R.id.dialog_clear_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home screen is started before finish(), so one click both opens home and
                // closes this prompt.
                startActivity(new Intent(ExitListActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
