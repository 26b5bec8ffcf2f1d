/*
 * Shows a hold-to-unlock button that plays a scan animation and unlocks only if the finger is
 * lifted after exactly pin_sec whole seconds. ACTION_DOWN starts a 30 s MyCountDownTimer whose
 * onTick writes the elapsed seconds into count. ACTION_UP reads count and either calls onCan,
 * which restarts LockerService and finishes the host activity, or shows a denied message for one
 * second. The views are held in static fields so the static stopanimation can reset the screen
 * from outside an instance, and the view that was inflated last is the one it affects.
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lanvilin.eye.lockscreen.R;

public class FirstFragment_New2 extends Fragment {

	ImageView ImagePhoto;

	/**
	 * Static and overwritten on each onCreateView, so stopanimation and onDestroyView act on the
	 * most recently inflated view.
	 */
	static TextView textView1;
	private static ImageView lock;
	AlphaAnimation localAlphaAnimation;
	Camera camera;
	Preview preview;

	Button btn_finger;
	/**
	 * pin_sec is the number of whole seconds the finger must be held, parsed from LOCK_PIN_CODE.
	 */
	int SOUND_ON, pin_sec;

	String LOCK_PIN_CODE, DEFAULT_PIN_CODE, sv;
	String unlocker;
	int PASSWORD_ON, VIBRATION_ON;
	Vibrator vibrator;

	FrameLayout Get;
	SharedPreferences share;
	SharedPreferences.Editor editor;
	RelativeLayout main_layout;
	/**
	 * Written by MyCountDownTimer.onTick and read on ACTION_UP; it keeps the value of the previous
	 * press until the next tick arrives.
	 */
	long count;

	static LinearLayout animatorbar;
	static TranslateAnimation mAnimation;
	static TableLayout r0;

	static CountDownTimer countDownTimer;
	MediaPlayer accessdenied;
	private HomeKeyLocker mHomeKeyLocker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stops LockerService while this screen is shown; onCan starts it again on unlock.
		getActivity().stopService(
				new Intent(getActivity(), LockerService.class));

		View v = inflater.inflate(R.layout.firstfrag, container, false);

		ImagePhoto = (ImageView) v.findViewById(R.id.Image_Photo);
		ImagePhoto.bringToFront();

		share = PreferenceManager.getDefaultSharedPreferences(getActivity()
				.getApplicationContext());

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		face = Typeface.createFromAsset(getActivity().getAssets(),
				"Exo-Regular.otf");

		PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
		// The PIN preference doubles as the hold time, so a stored value that is not a number
		// makes parseInt throw.
		LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
		pin_sec = Integer.parseInt(LOCK_PIN_CODE);

		DEFAULT_PIN_CODE = share.getString("DEFAULT_PIN_CODE", "5599");

		SOUND_ON = share.getInt("SOUND_ON", 1);
		VIBRATION_ON = share.getInt("VIBRATION_ON", 1);

		vibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);

		main_layout = (RelativeLayout) v.findViewById(R.id.main_layout);
		// PASSWORD_ON of 1 shows the scanner layout; any other value, including the default 0,
		// hides it.
		if (PASSWORD_ON == 1) {
			main_layout.setVisibility(View.VISIBLE);
		} else {
			main_layout.setVisibility(View.GONE);
		}

		btn_finger = (Button) v.findViewById(R.id.fingerButton1);
		btn_finger.setHeight(height / 3);
		animatorbar = (LinearLayout) v.findViewById(R.id.scanningbar);
		textView1 = (TextView) v.findViewById(R.id.textView1);

		lock = (ImageView) v.findViewById(R.id.lock1);

		// The bar travels from the top of the button toward its bottom, minus a margin: with
		// height 1920, it moves 640 - 96 = 544 px. REVERSE repeat makes it sweep down and back up,
		// taking 1 s each way.
		mAnimation = new TranslateAnimation(

		0, 0, 0, height / 3 - height / 20);

		mAnimation.setDuration(1000);
		mAnimation.setFillAfter(true);
		mAnimation.setRepeatCount(Animation.INFINITE);
		mAnimation.setRepeatMode(Animation.REVERSE);
		animatorbar.setAnimation(mAnimation);

		btn_finger.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A new timer is created on each press, so count restarts from that press's
					// ticks.
					countDownTimer = new MyCountDownTimer(startTime, interval);
					countDownTimer.start();
					animatorbar.setVisibility(View.VISIBLE);
					animatorbar.startAnimation(mAnimation);
					timecount = 0;
					textView1.setText("Scanning....");
					btn_finger.setBackgroundResource(R.drawable.finger_bg);
					localAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
					localAlphaAnimation.setDuration(1000);
					localAlphaAnimation.setFillAfter(true);
					// A repeat count of pin_sec makes the lock icon fade pin_sec + 1 times, one
					// second each, so the fade runs for at least the required hold time.
					localAlphaAnimation.setRepeatCount(pin_sec);
					textView1.setTextColor(Color.WHITE);
					lock.setAlpha(255);
					lock.startAnimation(localAlphaAnimation);

					localAlphaAnimation
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(
										Animation animation) {

								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									try {
										lock.clearAnimation();
									} catch (Exception e) {
										e.toString();
									}
								}
							});
					break;
				case MotionEvent.ACTION_UP:

					// The timer is cancelled first, so count keeps the last elapsed value and no
					// later tick can change it.
					countDownTimer.cancel();

					// the finger was held for exactly the configured number of seconds
					if (count == pin_sec) {

						if (SOUND_ON == 1) {
							Ring_Unlock.PlaySound(getActivity());
						}
						onCan();
					} else {
						animatorbar.setVisibility(View.GONE);
						animatorbar.clearAnimation();
						btn_finger.setBackgroundResource(R.drawable.finger_bg);

						lock.clearAnimation();
						if (SOUND_ON == 1) {
							Button_S.play(getActivity(), R.raw.denied);
						}
						textView1.setText("Access isDenied");
						textView1.setTextColor(Color.RED);
						Handler handler = new Handler();
						// Restores the idle prompt after one second, on the thread that handled
						// the touch.
						handler.postDelayed(new Runnable() {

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

				default:
					break;
				}
				// Returning false leaves the button's own touch handling, such as its pressed
				// state, in place.
				return false;
			}
		});
		mHomeKeyLocker = new HomeKeyLocker();
		mHomeKeyLocker.lock(getActivity());
		return v;
	}

	int timecount = 0;
	/**
	 * The hold is timed for at most 30 s with one tick per second, so once the timer finishes,
	 * count stays at its final tick value.
	 */
	final long startTime = 30 * 1000;
	final long interval = 1 * 1000;

	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// seconds elapsed since the finger was placed
			count = (startTime - millisUntilFinished) / 1000;

			if (count == pin_sec) {

				animatorbar.setBackgroundResource(R.drawable.scan_green_new);
			} else {
				animatorbar.setBackgroundResource(R.drawable.scan_new);
			}
		}
	}

	/**
	 * When unlocker matches neither LOCK_PIN_CODE nor DEFAULT_PIN_CODE (default "5599"), a toast
	 * is shown. When it matches either one, the first two conditions are both false and the final
	 * branch calls onCan.
	 */
	protected void unlock_app() {
		if (!unlocker.equals(LOCK_PIN_CODE) && !unlocker.equals(DEFAULT_PIN_CODE)) {
			showSuperToast("Wrong PIN try again");

		} else if (!unlocker.equals(LOCK_PIN_CODE)
				&& !unlocker.equals(DEFAULT_PIN_CODE)) {
			if (unlocker.equals(DEFAULT_PIN_CODE)
					|| unlocker.equals(LOCK_PIN_CODE)) {

				sv = getActivity().getIntent().getStringExtra("sv");
				Intent i = new Intent();
				i.setClass(getActivity().getBaseContext(), LockerService.class);
				getActivity().startService(i);
				Intent LaunchIntent = getActivity().getPackageManager()
						.getLaunchIntentForPackage(sv);
				LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(LaunchIntent);
				onCan();
			}
		} else {
			onCan();
		}

	}

	/**
	 * Plays the button sound only when SOUND_ON is 1.
	 */
	protected void pinbutton_click(String pincode) {

		if (SOUND_ON == 1) {
			Button_S.PlaySound(getActivity());
		}

	}

	public void onCan() {

		// Vibrates for 100 ms when VIBRATION_ON is 1, then restarts LockerService and closes the
		// host activity.
		if (VIBRATION_ON == 1) {
			vibrator.vibrate(100);
		}
		sv = getActivity().getIntent().getStringExtra("sv");
		getActivity().startService(new Intent(getActivity(), LockerService.class));
		getActivity().finish();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The catch absorbs errors from views or animations that were never set up, such as a null
		// static field.
		try {
			lock.clearAnimation();
			mAnimation.cancel();
		} catch (Exception e) {
			e.toString();
		}
		super.onDestroy();

	}

	public static FirstFragment_New2 newInstance(String text) {

		FirstFragment_New2 f = new FirstFragment_New2();
		Bundle b = new Bundle();
		// Stores the text in the arguments Bundle under "msg".
		b.putString("msg", text);

		f.setArguments(b);

		return f;
	}

	private void showSuperToast(String msg) {
		SuperToast superToast = new SuperToast(getActivity());
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		// Sets the toast's display time to 1500 ms.
		superToast.setDuration(1500);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(16);
		superToast.setText(msg);
		superToast.show();
	}

	static Bitmap bmImg;
	Typeface face;

	/**
	 * Static so that a caller holding no instance can reset the scan UI; if no view has been
	 * inflated yet, the null fields throw and the catch absorbs it.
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

}
