/*
 * Runs the app's main settings screen. onCreate loads a banner ad, reads saved state from the
 * default SharedPreferences, overwrites two preference keys, and sets up the image loader. It then
 * wires a checkbox that starts or stops LockerService and rows that open the other screens. The
 * SERVICE_ON preference ties the checkbox to the service across launches: the click handler writes
 * it and the next onCreate reads it back. Pressing back opens the exit list screen and closes this
 * one.
 */
package com.lanvilin.eye.lockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanvilin.eye.lockscreen.exit.AppClass;
import com.lanvilin.eye.lockscreen.exit.ExitListActivity;
import com.lanvilin.eye.lockscreen.exit.PrivacyPolicy_activity;
import com.lanvilin.eye.lockscreen.lockservice.LockerService;
import com.lanvilin.eye.lockscreen.lockservice.MainFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MainActivity extends Activity {
    /**
     * Filled from the default preferences in onCreate; the missing-key defaults are 1 for the
     * image index and 0 for the service and help flags.
     */
    int BACKGROUND_IMG , SERVICE_ON,background_image_no,HELP_OPEN;
    ImageView Image_Photo, Image_Photo_black;
    String path,app_pakage,pakage_name,entity_string,COLOR_BG;
    ArrayList<Integer> random;
    SharedPreferences.Editor editor;
    SharedPreferences share;
    ImageView rateus,policy_img;
    RelativeLayout r_SetBackground, r_lock_now, r_security, help,r_advance;
    Typeface face;
    AdRequest banner_adRequest;
    AdView admob_banner_view_bottom;
    GridView gridView;
    /**
     * ImageLoader is a process-wide singleton; onCreate must call init on it before any image is
     * displayed.
     */
    protected ImageLoader image_loader = ImageLoader.getInstance();
    DisplayImageOptions image_loader_options;
    RecordHolder RecordHolder;
    CheckBox chk_on_off;

    Button btn_yes, btn_no;
    Dialog ad_conform_dialog;
    String header ;
    static boolean homeclick = true;

    String  message ;
    TextView txt_header,txt_message;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_main);


        admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
        // The banner request is built and sent before the rest of the screen is set up, so the ad
        // loads in parallel with it.
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);



        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        pakage_name = getPackageName().trim();
        Image_Photo = (ImageView) findViewById(R.id.image_back);
        Image_Photo_black = (ImageView) findViewById(R.id.Image_Photo_black);
        path = share.getString("BACKGROUND_IMG_PATH", "");
        background_image_no = share.getInt("BACKGROUND_IMG", 1);
        SERVICE_ON = share.getInt("SERVICE_ON", 0);
        HELP_OPEN = share.getInt("HELP", 0);

        // Runs on every creation of this activity, so any earlier values under PERSONAL_TXT and
        // DEFAULT_PIN_CODE are replaced each time; commit writes synchronously before onCreate
        // continues.
        editor = share.edit();
        editor.putString("PERSONAL_TXT", "");
        editor.putString("DEFAULT_PIN_CODE", "5599");
        editor.commit();


        image_loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // One placeholder icon covers loading, empty and failed URIs; RGB_565 stores 2 bytes per
        // pixel with no alpha, halving memory compared with ARGB_8888.
        image_loader_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon128)
                .showImageForEmptyUri(R.drawable.icon128)
                .showImageOnFail(R.drawable.icon128).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


        face = Typeface.createFromAsset(getAssets(),
                "iossubmain.otf");
        r_security = (RelativeLayout) findViewById(R.id.r_security);
        r_SetBackground = (RelativeLayout) findViewById(R.id.r_SetBackground);
        r_advance = (RelativeLayout) findViewById(R.id.r_advance);
        r_lock_now = (RelativeLayout) findViewById(R.id.r_lock_now);
        help = (RelativeLayout) findViewById(R.id.r_help);
        policy_img=(ImageView)findViewById(R.id.policy_img);
        rateus = (ImageView) findViewById(R.id.rateus);
        chk_on_off = (CheckBox) findViewById(R.id.chk_on_off);

        // This early check is overwritten by the branch below, which sets the box from the saved
        // SERVICE_ON flag.
        chk_on_off.setChecked(true);
        // When the flag is 1 the service is started again on each launch; startService on a
        // running service only delivers another start command to it rather than creating a second
        // instance.
        if (SERVICE_ON == 1) {
            showSuperToast("Service Already Start.");
            chk_on_off.setChecked(true);
            Intent i = new Intent(MainActivity.this, LockerService.class);
            startService(i);
        } else {
            showSuperToast("Service Not Start.");
            chk_on_off.setChecked(false);
        }

        chk_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state when onClick runs, so a tap that checks
                // the box enables the service. The flag is committed before the service call so
                // the next launch sees the same state.
                if (chk_on_off.isChecked()) {
                    editor = share.edit();
                    editor.putInt("SERVICE_ON", 1);
                    editor.commit();

                    Intent i = new Intent(MainActivity.this, LockerService.class);
                    startService(i);
                    showSuperToast("Service Start.");
                } else {
                    editor = share.edit();
                    editor.putInt("SERVICE_ON", 0);
                    editor.commit();
                    stopService(new Intent(MainActivity.this, LockerService.class));
                    showSuperToast("Service Stop.");
                }
            }
        });
        r_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, A_Security.class);
                startActivity(i);
                // Passing 0 for both animations makes the switch instant; it must follow
                // startActivity to take effect. The same pattern is used for the other rows.
                overridePendingTransition(0, 0);
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, help.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });
        r_SetBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,
                        A_SetBackground.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });
        r_advance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,
                        A_Advance.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });
        r_lock_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MainActivity.this,
                        MainFragmentActivity.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });

        policy_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, this keeps the default transition animation.
                Intent i=new Intent(MainActivity.this, PrivacyPolicy_activity.class);
                startActivity(i);

            }
        });
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rate_Us();
            }
        });

    }




    /**
     * Delegates the rating flow to AppClass.RateApp with this activity as the context.
     */
    protected void Rate_Us() {
        AppClass.RateApp(MainActivity.this);
    }

    /**
     * Opens the store page with ACTION_VIEW; if no installed app handles the URL, startActivity
     * throws ActivityNotFoundException.
     */
    protected void More_apps() {

        final String MARKET = "https://play.google.com/store/apps/developer?id=Sample+Studio";
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(MARKET));
        startActivity(goToMarket);
        overridePendingTransition(0, 0);
    }

    /**
     * Shows a fly-in toast for 1000 ms with the app's toast background color and 16-size text.
     */
    private void showSuperToast(String message) {
        SuperToast superToast = new SuperToast(this);

        superToast.setAnimations(SuperToast.Animations.FLYIN);
        superToast.setDuration(1000);
        superToast.setBackground(R.color.Toast_bg_color);
        superToast.setTextSize(16);
        superToast.setText(message);
        superToast.show();

    }

    /**
     * Holds the name and icon views of one app row.
     */
    static class RecordHolder {
        TextView appName;
        ImageView appIcon;
    }

    public void GotoAppStoreDialog(final String appName, final String pakageName) {
        ad_conform_dialog = new Dialog(this, R.style.TransparentBackground);
        ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
        btn_yes = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
        btn_no = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
        txt_header = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
        txt_message = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
        header = appName;
        message = "Are you sure you want to open "+appName+" in Play Store?";

        txt_header.setText(header);
        txt_message.setText(message);
        // If no app handles the market scheme, the http store URL for the same package id is
        // opened instead. The dialog is dismissed only after a startActivity call returns.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + pakageName)));
                    ad_conform_dialog.dismiss();
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + pakageName)));
                    ad_conform_dialog.dismiss();

                }
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_conform_dialog.dismiss();
            }
        });

        ad_conform_dialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }




    @Override
    public void onBackPressed() {
        // finish removes this activity from the back stack, so going back from the exit screen
        // does not return here.
        Intent i = new Intent(getApplicationContext(), ExitListActivity.class);
        startActivity(i);
        finish();
    }


}
