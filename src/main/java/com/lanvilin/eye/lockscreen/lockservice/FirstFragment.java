/*
 * Shows a four-digit PIN pad over the locked screen and decides whether to let the user through.
 * onCreateView stops LockerService, loads the PIN, sound and vibration settings, sizes the dots
 * and keys from the screen width and wires each key to pinbutton_click. pinbutton_click appends a
 * digit, redraws the four dots through setpin_bg and, at four digits, calls unlock_app after a
 * short delay. A match runs onCan, which restarts LockerService and finishes the activity; a
 * mismatch clears the input. While the view exists, a background thread asks mainhandler once a
 * second to broadcast ACTION_CLOSE_SYSTEM_DIALOGS, and HomeKeyLocker is locked only between
 * onResume and onPause.
 */
package com.lanvilin.eye.lockscreen.lockservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lanvilin.eye.lockscreen.R;

public class FirstFragment extends Fragment { 
	Button no1, no2, no3, no4, no5, no6, no7, no8, no9, no0;
	EditText unlock;
	Button thelock,back;
	TextView cancel_txt;
	Typeface face;
	String sv,unlocker,DEFAULT_PIN_CODE,LOCK_PIN_CODE;
	ImageView edit1,edit2,edit3,edit4;
	/**
	 * mainhandler runs on the main thread; dialogCloser posts to it and is interrupted in
	 * onDestroyView.
	 */
	private Handler mainhandler;
	private Thread dialogCloser;
	Runnable runnable; 
	SharedPreferences share; 
	SharedPreferences.Editor editor;
	Vibrator vibrator;
	/**
	 * Settings flags read in onCreateView; only the value 1 counts as on.
	 */
	int PASSWORD_ON,SOUND_ON,VIBRATION_ON;
	RelativeLayout main_layout;
	static TableLayout tableLayout;
	static Bitmap bmImg;
	private HomeKeyLocker mHomeKeyLocker;
	
	/**
	 * Releases the hold taken in onResume, so lock and unlock come in pairs across pause and
	 * resume.
	 */
	@Override
	public void onPause() {
		mHomeKeyLocker.unlock();
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// onCreateView always runs before onResume, so mHomeKeyLocker already exists here.
		mHomeKeyLocker.lock(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// LockerService is stopped while this pad is shown and started again in onCan when the
		// user gets through.
		getActivity().stopService(new Intent(getActivity(), LockerService.class));	
		View v = inflater.inflate(R.layout.firstfragment,
				container, false);

		share = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int h = displaymetrics.heightPixels;
		int w = displaymetrics.widthPixels;
		
		 face = Typeface.createFromAsset(getActivity().getAssets(),"Exo-Regular.otf");
		
		// Defaults apply when a key is missing: PASSWORD_ON falls back to 0, which hides the pad,
		// while SOUND_ON and VIBRATION_ON fall back to 1.
		PASSWORD_ON=share.getInt("PASSWORD_ON", 0);
		LOCK_PIN_CODE=share.getString("LOCK_PIN_CODE", "3");
		// The stored default PIN counts only while no LOCK_PIN_CODE key exists; once one is saved
		// this is null, and equals(null) is false, so only LOCK_PIN_CODE then unlocks.
		DEFAULT_PIN_CODE=share.contains("LOCK_PIN_CODE") ? null : share.getString("DEFAULT_PIN_CODE", "5599");
		SOUND_ON=share.getInt("SOUND_ON", 1);
		VIBRATION_ON=share.getInt("VIBRATION_ON", 1);
		
		vibrator= (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
									
		main_layout=(RelativeLayout)v.findViewById(R.id.main_layout);
		// With PASSWORD_ON other than 1 the whole pad layout is GONE, though the listeners below
		// are still attached.
		if(PASSWORD_ON==1){
			main_layout.setVisibility(View.VISIBLE);
		}
		else{
			main_layout.setVisibility(View.GONE);
		}
		
			cancel_txt=(TextView)v.findViewById(R.id.cancel);
			cancel_txt.setTypeface(face);
			unlock = (EditText) v.findViewById(R.id.pin);
			thelock=(Button)v.findViewById(R.id.button1);
			back=(Button)v.findViewById(R.id.back);
			edit1=(ImageView)v.findViewById(R.id.edit1);
			// Each dot is a square one twentieth of the screen width; e.g. w = 1080 gives 54 px.
			ViewGroup.LayoutParams eparams1 = edit1.getLayoutParams();
			eparams1.width = (w / 20);
			eparams1.height =(w / 20);
			edit2=(ImageView)v.findViewById(R.id.edit2);
			ViewGroup.LayoutParams eparams2 = edit2.getLayoutParams();
			eparams2.width = (w / 20);
			eparams2.height =(w / 20);
			edit3=(ImageView)v.findViewById(R.id.edit3);
			ViewGroup.LayoutParams eparams3 = edit3.getLayoutParams();
			eparams3.width = (w / 20);
			eparams3.height =(w / 20);
			edit4=(ImageView)v.findViewById(R.id.edit4);
			ViewGroup.LayoutParams eparams4 = edit4.getLayoutParams();
			eparams4.width = (w / 20);
			eparams4.height =(w / 20);
			
	        
	        
	        RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.r3);
	        ViewGroup.LayoutParams params = layout.getLayoutParams();
	        // The pad container takes nine tenths of the width, so 1080 px becomes 972 px.
	        params.width = w-(w/10);
	       
	        
	        no1=(Button)v.findViewById(R.id.b1);
	        ViewGroup.LayoutParams params1 = no1.getLayoutParams();
	        // Each key is a square one fifth of the screen width, 216 px at w = 1080.
	        params1.width = (w / 5);
	        params1.height =(w / 5);
	        no1.setTypeface(face);
	        
	        no2=(Button)v.findViewById(R.id.b2);
	        ViewGroup.LayoutParams params2 = no2.getLayoutParams();
	        params2.width = (w / 5);
	        params2.height =(w / 5);
	        no2.setTypeface(face);
	        
	        no3=(Button)v.findViewById(R.id.b3);
	        ViewGroup.LayoutParams params3 = no3.getLayoutParams();
	        params3.width = (w / 5);
	        params3.height =(w / 5);
	        no3.setTypeface(face);
	        
	        no4=(Button)v.findViewById(R.id.b4);
	        ViewGroup.LayoutParams params4 = no4.getLayoutParams();
	        params4.width = (w / 5);
	        params4.height =(w / 5);
	        no4.setTypeface(face);
	        
	        no5=(Button)v.findViewById(R.id.b5);
	        ViewGroup.LayoutParams params5 = no5.getLayoutParams();
	        params5.width = (w / 5);
	        params5.height =(w / 5);
	        no5.setTypeface(face);
	        
	        no6=(Button)v.findViewById(R.id.b6);
	        ViewGroup.LayoutParams params6 = no6.getLayoutParams();
	        params6.width = (w / 5);
	        params6.height =(w / 5);
	        no6.setTypeface(face);
	        
	        no7=(Button)v.findViewById(R.id.b7);
	        ViewGroup.LayoutParams params7 = no7.getLayoutParams();
	        params7.width = (w / 5);
	        params7.height =(w / 5);
	        no7.setTypeface(face);
	        
	        no8=(Button)v.findViewById(R.id.b8);
	        ViewGroup.LayoutParams params8 = no8.getLayoutParams();
	        params8.width = (w / 5);
	        params8.height =(w / 5);
	        no8.setTypeface(face);
	        
	        no9=(Button)v.findViewById(R.id.b9);
	        ViewGroup.LayoutParams params9 = no9.getLayoutParams();
	        params9.width = (w / 5);
	        params9.height =(w / 5);
	        no9.setTypeface(face);
	        
	        no0=(Button)v.findViewById(R.id.b0);
	        ViewGroup.LayoutParams params0 = no0.getLayoutParams();
	        params0.width = (w / 5);
	        params0.height =(w / 5);
	        no0.setTypeface(face);
	        
		
	        
	        // Clearing the text must be followed by setpin_bg, because the dots are only redrawn
	        // on explicit calls.
	        cancel_txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					unlock.setText(null);
					setpin_bg();
				}
			});
	        
	        // Every digit key passes its own digit as a string to pinbutton_click, which handles
	        // sound, length and the automatic check.
	        no1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					pinbutton_click("1");

				}
			});
	        
	        no2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					pinbutton_click("2");
					
				}
			});
	        
	        no3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					pinbutton_click("3");
					
				}
			});
	        
	        no4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					pinbutton_click("4");
					
				}
			});
	        no5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					pinbutton_click("5");
					
				}
			});
	        no6.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					pinbutton_click("6");
					
				}
			});
	        no7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					pinbutton_click("7");
					
				}
			});
	        no8.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					pinbutton_click("8");
					
				}
			});
	        no9.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					pinbutton_click("9");
					
				}
			});
	        no0.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					pinbutton_click("0");
					
				}
			});
	        
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Removes the last digit only when there is one, so pressing back on an empty
					// field just redraws the dots.
					if (unlock.getText().toString().length() > 0) {
				        String s = unlock.getText().toString();
				        s = s.substring(0, s.length() - 1);
				        unlock.setText(s);
				        
				      }     
					setpin_bg();
					
				}
			});
			
			mHomeKeyLocker=new HomeKeyLocker();
			
		
		
		
		// Caps the field at four characters, matching the four dots and the automatic check at
		// length four.
		unlock.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		
		
		
		
		
		// Checks whatever has been entered, even when it is fewer than four digits.
		thelock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				unlock_app();
			} 
		});
		// Closes open system dialogs each time a message arrives.
		  mainhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				super.handleMessage(msg);
				// Any exception, such as from a null activity after the fragment is detached, is
				// ignored so later messages are still handled.
				try {
					Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
					getActivity().sendBroadcast(closeDialog);
				} catch (Exception e) {
				}
			}
		};

		// Sends a message to the handler once a second, until the view is destroyed.
		dialogCloser = new Thread(new Runnable() {

			
			@Override
			public void run() {
				// Loops until interrupted; an interrupt during sleep throws InterruptedException
				// and returns, which is how onDestroyView stops the thread.
				while (true) {
					try {
						Thread.sleep(1000);
						// sendEmptyMessage hands the work to the main thread, where handleMessage
						// sends the broadcast through the activity.
						mainhandler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		dialogCloser.start();
	
		
		return v;

	}

	protected void unlock_app() {

		// Reads the field when called, so the delayed call from pinbutton_click sees the text as
		// it is 100 ms later.
		unlocker = unlock.getText().toString();
		
		// A match with either PIN ends in onCan; anything else, empty text included, shows a
		// toast, clears the field and resets the dots.
		if (unlocker.equals(LOCK_PIN_CODE) || unlocker.equals(DEFAULT_PIN_CODE)) {
				if (!unlocker.equals(LOCK_PIN_CODE) && !unlocker.equals(DEFAULT_PIN_CODE)) {
					if (unlocker.equals(DEFAULT_PIN_CODE) || unlocker.equals(LOCK_PIN_CODE)) {
						sv =getActivity().getIntent().getStringExtra("sv");
						Intent i = new Intent();
						i.setClass(getActivity().getBaseContext(), LockerService.class);
					    getActivity().startService(i);
						Intent LaunchIntent =getActivity().getPackageManager().getLaunchIntentForPackage(sv);
						LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(LaunchIntent);
					
						
						onCan();
					}
				}
				else{
					onCan();
				}
			
		} else {
			showSuperToast("Wrong PIN try again");
			unlock.setText("");
			setpin_bg();
		}
	}

	protected void pinbutton_click(String pincode) {
		
		// The key sound plays only when SOUND_ON is exactly 1.
		if(SOUND_ON==1){
			Button_S.PlaySound(getActivity());
		}
		if (unlock.getText().toString().length() <= 4) {
			unlock.setText(unlock.getText() + pincode);
		}
		// At exactly four digits the check is posted 100 ms later, after setpin_bg has filled the
		// last dot; e.g. "123" plus "4" gives "1234", all four dots filled, then unlock_app
		// compares.
		if (unlock.getText().toString().length() == 4) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					unlock_app();
				}
			}, 100);
		}
			setpin_bg();
		
	}
	
	private void setpin_bg() {

		
		// The number of filled dots equals the text length; e.g. length 2 shows pin2 on the first
		// two dots and pin1 on the other two.
		switch (unlock.getText().toString().length()) {
		case 0:
			edit1.setBackgroundResource(R.drawable.pin1);
			edit2.setBackgroundResource(R.drawable.pin1);
			edit3.setBackgroundResource(R.drawable.pin1);
			edit4.setBackgroundResource(R.drawable.pin1);
			break;
		case 1:
			edit1.setBackgroundResource(R.drawable.pin2);
			edit2.setBackgroundResource(R.drawable.pin1);
			edit3.setBackgroundResource(R.drawable.pin1);
			edit4.setBackgroundResource(R.drawable.pin1);
			break;
		case 2:
			edit1.setBackgroundResource(R.drawable.pin2);
			edit2.setBackgroundResource(R.drawable.pin2);
			edit3.setBackgroundResource(R.drawable.pin1);
			edit4.setBackgroundResource(R.drawable.pin1);
			break;
		case 3:
			edit1.setBackgroundResource(R.drawable.pin2);
			edit2.setBackgroundResource(R.drawable.pin2);
			edit3.setBackgroundResource(R.drawable.pin2);
			edit4.setBackgroundResource(R.drawable.pin1);

			break;
		case 4:
			edit1.setBackgroundResource(R.drawable.pin2);
			edit2.setBackgroundResource(R.drawable.pin2);
			edit3.setBackgroundResource(R.drawable.pin2);
			edit4.setBackgroundResource(R.drawable.pin2);
			break;
		// The filtered field never holds more than four characters; any other length resets all
		// dots as for an empty field.
		default:
			edit1.setBackgroundResource(R.drawable.pin1);
			edit2.setBackgroundResource(R.drawable.pin1);
			edit3.setBackgroundResource(R.drawable.pin1);
			edit4.setBackgroundResource(R.drawable.pin1);
		}

	}

	public void onCan() {
		// A 100 ms vibration only when VIBRATION_ON is 1.
		if(VIBRATION_ON==1){
		vibrator.vibrate(100);
		}
		sv=getActivity().getIntent().getStringExtra("sv");
	
    	// Restarts the service stopped in onCreateView before the activity is finished.
    	getActivity().startService(new Intent(getActivity(), LockerService.class)); 
		
		getActivity().finish();
		
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The interrupt wakes the thread from sleep and ends its loop, so no more close-dialog
		// messages are sent.
		dialogCloser.interrupt();
		mainhandler.removeCallbacksAndMessages(runnable);
		super.onDestroy();
	}
	
	
	/**
	 * The text is stored under "msg" in the arguments bundle.
	 */
	public static FirstFragment newInstance(String text) {

	    FirstFragment f = new FirstFragment();
	    Bundle b = new Bundle();
	    b.putString("msg", text);

	    f.setArguments(b);

	    return f;
	}
	
	/**
	 * Shows msg for 1500 ms with a fly-in animation on the app's toast background colour at text
	 * size 16.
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
	
}
