/*
 * Runs a lock screen page whose "finger scan" is really a hold timer: the user must press the
 * large button and let go once exactly pin_sec whole seconds have passed, where pin_sec is parsed
 * from the LOCK_PIN_CODE preference. onCreateView stops LockerService, reads preferences, builds
 * the sweeping scan bar and the fading lock icon, and wires the touch listener. ACTION_DOWN starts
 * MyCountDownTimer, whose ticks update count, and ACTION_UP compares count with pin_sec. A match
 * calls onCan, which restarts LockerService and finishes the host activity; a mismatch resets the
 * animations and shows a denial message for one second. onResume and onPause pair up to lock and
 * release the home key and to open and release the camera preview.
 */
package com.lanvilin.eye.lockscreen.lockservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lanvilin.eye.lockscreen.R;
import com.lanvilin.eye.lockscreen.notificationdata.MyBaseAdapter;
import com.lanvilin.eye.lockscreen.notificationdata.NLService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class FirstFragment_New extends Fragment {

    /**
     * Static so that ACTION_UP cancels the timer the latest ACTION_DOWN started; each press
     * replaces it.
     */
    static CountDownTimer countDownTimer;
    /**
     * Like textView1, animatorbar and mAnimation, this static widget reference is overwritten by
     * each onCreateView, so the static stopanimation acts on the most recently built view.
     */
    private static ImageView lock;
    /**
     * Whole seconds held in the current press; only MyCountDownTimer.onTick writes it, and
     * ACTION_UP reads it.
     */
    long count;
    Camera camera;
    Preview preview;
    String LOCK_PIN_CODE;
    String sv;
    static TextView textView1;
    Typeface face;
    int BACKGROUND_IMG;
    String BACKGROUND_IMG_PATH;
    ImageView Image_Photo;
    Button btn_finger;
    static LinearLayout animatorbar;
    static TranslateAnimation mAnimation;
    ImageView ImagePhoto;
    AlphaAnimation localAlphaAnimation;
    private HomeKeyLocker mHomeKeyLocker;
    int PASSWORD_ON;
    SharedPreferences share;
    SharedPreferences.Editor editor;
    RelativeLayout main_layout;
    /**
     * Longest hold tracked, in milliseconds; after 30 s the timer stops ticking and count keeps
     * its last value.
     */
    final long startTime = 30000;
    final long interval = 1000;
    FrameLayout Get;
    protected ImageLoader image_loader = ImageLoader.getInstance();
    DisplayImageOptions image_loader_options;
    int timecount = 0;
    RelativeLayout result;
    private CameraPreview myCameraPreview;
    private FrameLayout myCameraPreviewLayout;
    Vibrator vibrator;
    int VIBRATION_ON;
    static TableLayout tableLayout;
    static Bitmap bmImg;
    /**
     * Required hold length in seconds, parsed from LOCK_PIN_CODE; it also sets how many times the
     * lock icon fade repeats.
     */
    int pin_sec;
    MediaPlayer accessdenied;
    int SOUND_ON;
    String COLOR_BG;
    String DEFAULT_PIN_CODE;
    String unlocker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locking service stays stopped while this page is shown and is started again only in
        // onCan.
        getActivity().stopService(new Intent(getActivity(), LockerService.class));
        View v = inflater.inflate(R.layout.firstfrag, container, false);

        myCameraPreviewLayout = (FrameLayout) v.findViewById(R.id.camera_preview);

        Image_Photo = (ImageView) v.findViewById(R.id.Image_Photo);
        result = (RelativeLayout) v.findViewById(R.id.result);

        // Raises the result overlay above its siblings; the notification list is backed directly
        // by NLService.myList.
        result.bringToFront();
        ((ListView) v.findViewById(R.id.notification_list)).setAdapter(new MyBaseAdapter(getActivity(), NLService.myList));


        image_loader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        // dark_back is shown while loading, for an empty URI and on failure; loaded images are
        // cached in memory and on disk.
        image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.dark_back)
                .showImageForEmptyUri(R.drawable.dark_back).showImageOnFail(R.drawable.dark_back).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

        // Missing keys fall back to the defaults below; for example, LOCK_PIN_CODE "3" gives a
        // three-second hold.
        share = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        face = Typeface.createFromAsset(getActivity().getAssets(), "Exo-Regular.otf");
        BACKGROUND_IMG = share.getInt("BACKGROUND_IMG", 1);
        BACKGROUND_IMG_PATH = share.getString("BACKGROUND_IMG_PATH", "");
        PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
        LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
        // parseInt throws NumberFormatException unless the stored code is a decimal integer, so
        // the view can only be created when LOCK_PIN_CODE is numeric.
        pin_sec = Integer.parseInt(LOCK_PIN_CODE);
        DEFAULT_PIN_CODE = share.getString("DEFAULT_PIN_CODE", "5599");
        SOUND_ON = share.getInt("SOUND_ON", 1);
        VIBRATION_ON = share.getInt("VIBRATION_ON", 1);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        main_layout = (RelativeLayout) v.findViewById(R.id.main_layout);
        main_layout.setVisibility(View.VISIBLE);

        btn_finger = (Button) v.findViewById(R.id.fingerButton1);
        // The button is a third of the screen tall, and the scan bar's travel below is derived
        // from the same height.
        btn_finger.setHeight(height / 3);

        animatorbar = (LinearLayout) v.findViewById(R.id.scanningbar);
        textView1 = (TextView) v.findViewById(R.id.textView1);

        lock = (ImageView) v.findViewById(R.id.lock1);

        // The bar slides down height/3 - height/20 pixels and back, one second each way, forever;
        // on a 1920-pixel screen that is 640 - 96 = 544 pixels.
        mAnimation = new TranslateAnimation(0, 0, 0, height / 3 - height / 20);
        mAnimation.setDuration(1000);
        mAnimation.setFillAfter(true);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        animatorbar.setAnimation(mAnimation);

        // Must run after BACKGROUND_IMG is read and Image_Photo is found.
        Set_Back_Ground();

        btn_finger.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // A new timer on every press restarts the elapsed time from zero.
                                countDownTimer = new MyCountDownTimer(startTime, interval);
                                countDownTimer.start();
                                animatorbar.setVisibility(View.VISIBLE);
                                animatorbar.startAnimation(mAnimation);
                                timecount = 0;
                                textView1.setText("Scanning....");

                                btn_finger.setBackgroundResource(R.drawable.finger_bg);

                                // The icon fades from opaque to transparent over one second, then
                                // repeats pin_sec more times; for example, 3 gives four fades over
                                // about four seconds.
                                localAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                localAlphaAnimation.setDuration(1000);
                                localAlphaAnimation.setFillAfter(true);
                                localAlphaAnimation.setRepeatCount(pin_sec);
                                textView1.setTextColor(Color.WHITE);
                                lock.setAlpha(255);
                                lock.startAnimation(localAlphaAnimation);

                                localAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation arg0) {
                                        try {
                                            // Fill-after leaves the icon at zero alpha, so
                                            // clearing the animation when it ends makes the icon
                                            // visible again.
                                            lock.clearAnimation();
                                        } catch (Exception e) {
                                            e.toString();
                                        }

                                    }
                                });

                                break;
                            case MotionEvent.ACTION_UP: {
                                // Stops further ticks so that count holds the value reached at
                                // release.
                                countDownTimer.cancel();

                                // With pin_sec 3, the tick at 27000 ms remaining gives (30000 -
                                // 27000) / 1000 = 3, and the tick at 26000 ms gives 4. Only a
                                // release inside that one-second window unlocks; earlier or later
                                // releases are denied.
                                if (count == pin_sec) {

                                    if (SOUND_ON == 1) {
                                        Ring_Unlock.PlaySound(getActivity());
                                    }
                                    onCan();
                                } else {

                                    // Denied path: hides and stops the bar and the icon fade so
                                    // the next press starts from a clean state.
                                    animatorbar.setVisibility(View.GONE);
                                    animatorbar.clearAnimation();
                                    btn_finger.setBackgroundResource(R.drawable.finger_bg);

                                    lock.clearAnimation();

                                    if (SOUND_ON == 1) {
                                        Button_S.play(getActivity(), R.raw.denied);
                                    }
                                    textView1.setText("Access isDenied");
                                    textView1.setTextColor(Color.RED);

                                    // The Handler is created on the UI thread, so the prompt text
                                    // is restored there one second later.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            textView1.setTextColor(Color.WHITE);
                                            textView1.setText("Place your finger to unlock");
                                        }
                                    }, 1000);
                                }

                                try {
                                    lock.clearAnimation();
                                } catch (Exception e) {
                                    e.toString();
                                }
                                break;
                            }
                        }
                        // Returning false leaves the event unconsumed, so the button's own touch
                        // handling still runs.
                        return false;
                    }
                }

        );
        // Locked in onResume and unlocked in onPause.
        mHomeKeyLocker = new HomeKeyLocker();

        return v;

    }

    protected void unlock_app() {
        // The entered unlocker string is accepted if it equals either the stored LOCK_PIN_CODE or
        // DEFAULT_PIN_CODE; anything else shows a toast and the screen stays locked.
        if (!(unlocker.equals(LOCK_PIN_CODE)) && !(unlocker.equals(DEFAULT_PIN_CODE))) {
            showSuperToast("Wrong PIN try again");

        } else if (((unlocker.equals(LOCK_PIN_CODE)) || (unlocker.equals(DEFAULT_PIN_CODE)))) {

            onCan();
        } else if (((unlocker.equals(LOCK_PIN_CODE)) || (unlocker.equals(DEFAULT_PIN_CODE)))) {

            sv = getActivity().getIntent().getStringExtra("sv");
            Intent i = new Intent();
            i.setClass(getActivity().getBaseContext(), LockerService.class);
            getActivity().startService(i);
            Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(sv);
            LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(LaunchIntent);

            onCan();

        }


    }

    /**
     * Plays the key-click sound when SOUND_ON is 1.
     */
    protected void pinbutton_click(String pincode) {

        if (SOUND_ON == 1) {
            Button_S.PlaySound(getActivity());
        }
    }

    /**
     * Shared success path: an optional 100 ms vibration, then LockerService is started again
     * before the host activity finishes and takes this fragment with it.
     */
    public void onCan() {

        if (VIBRATION_ON == 1) {
            vibrator.vibrate(100);
        }

        sv = getActivity().getIntent().getStringExtra("sv");

        Intent i = new Intent();
        i.setClass(getActivity().getBaseContext(), LockerService.class);
        getActivity().startService(i);

        getActivity().finish();
    }

    /**
     * Stops the icon fade and the scan bar movement when the view is torn down; any exception
     * during this cleanup is ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            lock.clearAnimation();
            mAnimation.cancel();
        } catch (Exception e) {
            e.toString();
        }
        super.onDestroy();
    }

    /**
     * Inner class, so its ticks write the enclosing fragment's count; onFinish does nothing, which
     * freezes count at its last tick after 30 s.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

        }

        /**
         * A tick at 28000 ms remaining gives count 2; on the next tick that does not match, the
         * bar goes back to the plain drawable.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // seconds the finger has been held; the bar turns green once it matches pin_sec
            count = (startTime - millisUntilFinished) / 1000;
            if (count == pin_sec) {

                animatorbar.setBackgroundResource(R.drawable.scan_green_new);
            } else {

                animatorbar.setBackgroundResource(R.drawable.scan_new);
            }

        }
    }

    /**
     * Stores text under the "msg" argument key so that it survives fragment re-creation through
     * the no-argument constructor.
     */
    public static FirstFragment_New newInstance(String text) {
        FirstFragment_New f = new FirstFragment_New();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    /**
     * A 1500 ms fly-in toast on the app's toast background, used for wrong-PIN feedback.
     */
    private void showSuperToast(String msg) {
        SuperToast superToast = new SuperToast(getActivity());
        superToast.setAnimations(SuperToast.Animations.FLYIN);
        superToast.setDuration(1500);
        superToast.setBackground(R.color.Toast_bg_color);
        superToast.setTextSize(16);
        superToast.setText(msg);
        superToast.show();
    }

    /**
     * Resets the scan UI through the static widgets, so no instance is needed; if no view has been
     * built yet, those fields are null and the exception is caught.
     */
    public static void stopanimation() {

        try {
            lock.clearAnimation();

            animatorbar.setVisibility(View.GONE);
            animatorbar.clearAnimation();

            textView1.setTextColor(Color.WHITE);
            textView1.setText("Place your finger to unlock");
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onPause() {

        // Releases the shared camera and drops the preview view so that onResume builds a new
        // preview against the reopened camera.
        CameraManager.getInstance().releaseCamera();
        myCameraPreviewLayout.removeView(myCameraPreview);
        myCameraPreview = null;

        mHomeKeyLocker.unlock();

        try {
            lock.clearAnimation();
            mAnimation.cancel();
        } catch (Exception e) {
            e.toString();
        }

        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The home key is captured only while the page is resumed; onPause releases it.
        mHomeKeyLocker.lock(getActivity());
        try {
            // If no camera is obtained, no preview is added; any exception is printed and the lock
            // screen still shows without a preview.
            CameraManager.getInstance().initCamera(getActivity()); // use this method to open camera.
            if (CameraManager.getInstance().getCamera() != null) {
                // Rotates the preview by 90 degrees for portrait display.
                CameraManager.getInstance().getCamera().setDisplayOrientation(90);
                myCameraPreview = new CameraPreview(getActivity(), CameraManager.getInstance().getCamera());
                myCameraPreviewLayout.addView(myCameraPreview);
            }


        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    private void Set_Back_Ground() {
        switch (BACKGROUND_IMG) {
            case 0:

                image_loader.displayImage("drawable://" + R.drawable.f1, Image_Photo, image_loader_options);

                break;
            case 1:

                image_loader.displayImage("drawable://" + R.drawable.f2, Image_Photo, image_loader_options);
                break;
            case 2:

                image_loader.displayImage("drawable://" + R.drawable.f3, Image_Photo, image_loader_options);
                break;
            case 3:

                image_loader.displayImage("drawable://" + R.drawable.f4, Image_Photo, image_loader_options);
                break;
            case 4:

                image_loader.displayImage("drawable://" + R.drawable.f5, Image_Photo, image_loader_options);
                break;
            case 5:

                image_loader.displayImage("drawable://" + R.drawable.f6, Image_Photo, image_loader_options);
                break;
            case 6:

                image_loader.displayImage("drawable://" + R.drawable.f7, Image_Photo, image_loader_options);
                break;
            case 7:

                image_loader.displayImage("drawable://" + R.drawable.f8, Image_Photo, image_loader_options);
                break;
            case 8:

                image_loader.displayImage("drawable://" + R.drawable.f9, Image_Photo, image_loader_options);
                break;

            case 9:

                image_loader.displayImage("drawable://" + R.drawable.f10, Image_Photo, image_loader_options);
                break;

            case 10:

                break;

            default:

                image_loader.displayImage("drawable://" + R.drawable.f1, Image_Photo, image_loader_options);
                break;
        }

    }


}
