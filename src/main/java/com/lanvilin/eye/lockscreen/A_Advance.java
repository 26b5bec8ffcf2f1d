/*
 * Settings screen for a lock screen: on creation it loads a bottom banner and an interstitial ad,
 * reads sound, vibration and hint-text values from the default SharedPreferences, and wires
 * checkboxes that write them back and show a short flying toast. The notification-access checkbox
 * mirrors whether this app's package appears in the system's list of enabled notification
 * listeners. It is set in onCreate and checked again in onResume, because that permission is
 * changed in system settings while this screen is in the background. Both dialog builders fill the
 * same shared fields, so the dialog built last owns them. Pressing back shows the interstitial
 * when one is loaded, and closing that ad finishes the activity.
 */
package com.lanvilin.eye.lockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class A_Advance extends Activity {
    ImageView Image_Photo, Image_Photo_black;
    /**
     * SOUND_ON and VIBRATION_ON hold the stored flags read in onCreate, where 1 means on and any
     * other value means off.
     */
    int background_image_no, SOUND_ON, VIBRATION_ON, BACKGROUND_IMG;
    int NOTIFICATION_SERVICE_ON;
    SharedPreferences share;
    SharedPreferences.Editor editor;
    Button btn_yes, btn_no, btn_default;
    TextView txt_header, txt_message;
    CheckBox sound_chk, vibration_chk, notification_unlock;
    String header, message, path, UNLOCK_HINT_TEXT;
    RelativeLayout help;
    EditText edit_txt_message;
    AdView admob_banner_view_bottom;
    AdRequest banner_adRequest, interstial_adRequest;
    InterstitialAd admob_interstitial;
    /**
     * Holds the dialog most recently built by either dialog method; the button listeners dismiss
     * through this field rather than through a local copy.
     */
    Dialog ad_conform_dialog;

    @Override
    protected void onResume() {
        // The secure setting is a string naming the enabled listener components, so a substring
        // match on the package name counts as access granted; it can be null when no listener is
        // enabled, which the null check treats as not granted.
        String enabledListenerPackages = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String packageName = getPackageName();
        if (enabledListenerPackages != null && enabledListenerPackages.contains(packageName))
            notification_unlock.setChecked(true);
        else
            try {
            throw new Exception();
        } catch (Exception e) {
            e.printStackTrace();
            notification_unlock.setChecked(false);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_advance);


        // Runs after setContentView because it looks up the banner AdView from this layout.
        LoadAd();


        // The same default preferences object is used by every listener below, so the keys read
        // here are the ones they write.
        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Image_Photo = (ImageView) findViewById(R.id.image_back);
        Image_Photo_black = (ImageView) findViewById(R.id.Image_Photo_black);

        path = share.getString("BACKGROUND_IMG_PATH", "");
        // Missing keys default to 1, so sound and vibration start switched on for a fresh install.
        background_image_no = share.getInt("BACKGROUND_IMG", 1);
        SOUND_ON = share.getInt("SOUND_ON", 1);
        VIBRATION_ON = share.getInt("VIBRATION_ON", 1);
        // hint text
        UNLOCK_HINT_TEXT = share.getString("UNLOCK_HINT_TEXT", getApplication().getResources().getString(R.string._slidetounlock));
        notification_unlock = (CheckBox) findViewById(R.id.notification_unlock);
        String enabledListenerPackages = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String packageName = getPackageName();
        if (enabledListenerPackages != null && enabledListenerPackages.contains(packageName))
            notification_unlock.setChecked(true);
        else
            try {
            throw new Exception();
        } catch (Exception e) {
            e.printStackTrace();
            notification_unlock.setChecked(false);
        }

        // Opening the listener settings marks the box checked at once, whatever the user then
        // chooses there; onResume sets the real state on return. If no activity handles the
        // intent, the box is cleared and a toast is shown instead.
        notification_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This action string is the value of
                    // Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(intent);
                    notification_unlock.setChecked(true);
                } catch (ActivityNotFoundException e) {
                    showSuperToast("Device Can't Support");
                    notification_unlock.setChecked(false);
                }
            }
        });


        vibration_chk = (CheckBox) findViewById(R.id.vibration_chk);
        // The if below always overrides this, so the final state depends only on the stored
        // VIBRATION_ON value.
        vibration_chk.setChecked(true);
        if (VIBRATION_ON == 1)
            vibration_chk.setChecked(true);
        else
            vibration_chk.setChecked(false);
        // A CheckBox toggles itself before onClick runs, so isChecked already gives the new state;
        // commit writes the preference synchronously before the toast appears.
        vibration_chk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibration_chk.isChecked()) {
                    editor = share.edit();
                    editor.putInt("VIBRATION_ON", 1);
                    editor.commit();
                    showSuperToast("vibration On");
                } else {
                    editor = share.edit();
                    editor.putInt("VIBRATION_ON", 0);
                    editor.commit();
                    showSuperToast("vibration Off");
                }
            }
        });
        sound_chk = (CheckBox) findViewById(R.id.sound_chk);
        // As with vibration, the stored SOUND_ON value decides the final checked state.
        sound_chk.setChecked(true);
        if (SOUND_ON == 1)
            sound_chk.setChecked(true);
        else
            sound_chk.setChecked(false);
        // Stores 1 or 0 under SOUND_ON to match the box's new checked state.
        sound_chk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sound_chk.isChecked()) {
                    editor = share.edit();
                    editor.putInt("SOUND_ON", 1);
                    editor.commit();
                    showSuperToast("Sound On");
                } else {
                    editor = share.edit();
                    editor.putInt("SOUND_ON", 0);
                    editor.commit();
                    showSuperToast("Sound Off");
                }
            }
        });


        help = (RelativeLayout) findViewById(R.id.r_help);
        help.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing 0 for both animations turns off the transition when the help screen
                // opens.
                Intent i = new Intent(A_Advance.this, com.lanvilin.eye.lockscreen.help.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });


    }

    //for super toast

    private void showSuperToast(String msg) {
        // Each call builds a new toast that shows for 2000 ms on the background colour from
        // resources.
        final SuperToast superToast = new SuperToast(this);
        superToast.setAnimations(SuperToast.Animations.FLYIN);
        superToast.setDuration(2000);
        superToast.setBackground(R.color.Toast_bg_color);
        superToast.setTextSize(16);
        superToast.setText(msg);
        superToast.show();

    }


    public void GotoAppStoreDialog(String appName, final String pakageName) {

        ad_conform_dialog = new Dialog(A_Advance.this, R.style.TransparentBackground);
        ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
        btn_yes = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
        btn_no = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
        txt_header = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
        txt_message = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
        header = appName;

        message = "Are you sure you want to open " + appName + " in Play Store?";
        txt_header.setText(header);
        txt_message.setText(message);
        btn_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pakageName)));
                    ad_conform_dialog.dismiss();
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pakageName)));
                    ad_conform_dialog.dismiss();
                }
            }
        });

        btn_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_conform_dialog.dismiss();
            }
        });

        ad_conform_dialog.show();
    }

    /**
     * Reads the hint text from preferences again rather than using the value cached in onCreate,
     * so the edit field shows whatever was saved last, including edits from an earlier dialog.
     */
    protected void UpdateHintTextDialog() {

        ad_conform_dialog = new Dialog(A_Advance.this, R.style.TransparentBackground);
        ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad_conform_dialog.setContentView(R.layout.update_hint_text);
        btn_yes = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
        btn_no = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
        btn_default = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_default);

        edit_txt_message = (EditText) ad_conform_dialog.findViewById(R.id.edit_txt_message);
        txt_header = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
        txt_message = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);

        UNLOCK_HINT_TEXT = share.getString("UNLOCK_HINT_TEXT", getApplication().getResources().getString(R.string._slidetounlock));

        edit_txt_message.setText(UNLOCK_HINT_TEXT);
        header = "Update Text";

        message = "Update Hint Text On Lock Screen Or Set Default Text.";
        txt_header.setText(header);
        txt_message.setText(message);
        btn_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String updated_hint_text = edit_txt_message.getText().toString();
                    // Only a zero-length entry falls back to the default resource string; for
                    // example, input made of two spaces has length 2 and is stored as typed.
                    if (updated_hint_text.length() == 0) {
                        updated_hint_text = getApplication().getResources().getString(R.string._slidetounlock);
                        editor = share.edit();
                        editor.putString("UNLOCK_HINT_TEXT", updated_hint_text);
                        editor.commit();
                        ad_conform_dialog.dismiss();
                    } else {
                        editor = share.edit();
                        editor.putString("UNLOCK_HINT_TEXT", updated_hint_text);
                        editor.commit();
                        ad_conform_dialog.dismiss();
                    }
                } catch (android.content.ActivityNotFoundException anfe) {
                    ad_conform_dialog.dismiss();
                }
            }
        });

        btn_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_conform_dialog.dismiss();
            }
        });
        // Stores the default resource string whatever the edit field contains, then closes the
        // dialog.
        btn_default.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String updated_hint_text = getApplication().getResources().getString(R.string._slidetounlock);
                editor = share.edit();
                editor.putString("UNLOCK_HINT_TEXT", updated_hint_text);
                editor.commit();
                ad_conform_dialog.dismiss();

            }

        });
        ad_conform_dialog.show();
    }


    /*
   * ** * * ***************************************************************************
   * ******** ************* Admob sdk method call and admob functionality ************
   * **************** *************************************************************
   * ***************** *************************
   */

    private void LoadAd() {
        // The banner is requested with a plain AdRequest that carries no extra targeting.
        admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);

        // interstitial pop up ad
        admob_interstitial = new InterstitialAd(this);
        // The interstitial's ad unit id comes from a string resource, while the banner's unit is
        // set in the layout.
        admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
        interstial_adRequest = new AdRequest.Builder().build();
        // The interstitial is loaded at creation so that it may be ready by the time the user
        // presses back.
        admob_interstitial.loadAd(interstial_adRequest);
        admob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load only logs; isLoaded then stays false, and back press falls through
                // to finish.
                Log.e("Ad mob", "Ad Failed to Load...");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdClosed() {
                // Closing the interstitial finishes the activity, completing the back press that
                // showed the ad.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When an ad is loaded, finish is deferred to onAdClosed; when it is still loading or
        // failed to load, the activity finishes at once.
        if (admob_interstitial.isLoaded())
            admob_interstitial.show();
        else
            finish();
    }


}
