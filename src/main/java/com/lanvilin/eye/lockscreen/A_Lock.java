/*
 * Shows a full-screen PIN pad that appears over the keyguard and, on a correct four-digit code,
 * opens the app whose package name is in Global.pkg_name_open. onCreate reads the password, PIN,
 * sound, vibration and background settings from the default SharedPreferences and sizes the four
 * progress dots and ten digit buttons from the screen width. The EditText unlock is the only
 * record of what has been typed. Digit, delete and cancel taps change it, then call setpin_bg to
 * repaint the dots from its length. At four characters, unlock_app runs after a short delay and
 * either clears the entry with a toast or calls onCan, which vibrates, launches the target app and
 * finishes.
 */
package com.lanvilin.eye.lockscreen;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lanvilin.eye.lockscreen.lockservice.Button_S;
import com.lanvilin.eye.lockscreen.lockservice.FirstFragment;
import com.lanvilin.eye.lockscreen.lockservice.MainFragmentActivity;

public class A_Lock extends Activity {
	static TableLayout tableLayout;
	static Bitmap bmImg;
	String path;
	int background_image_no;
	EditText unlock;
	TextView cancel_txt;
	Button thelock , back;
	ImageView edit1 , edit2 , edit3 , edit4;
	/**
	 * The two codes accepted by unlock_app; DEFAULT_PIN_CODE is null whenever a LOCK_PIN_CODE key
	 * is stored, and equals(null) is false, so only the stored code works in that case.
	 */
	String LOCK_PIN_CODE , DEFAULT_PIN_CODE;
	Typeface face;
	Runnable runnable;
	String unlocker;
	ImageView Image_Photo;
	Button no1, no2, no3,
	no4, no5, no6,
	no7, no8, no9, no0;
	SharedPreferences share;
	SharedPreferences.Editor editor;
	String sv;
	/**
	 * These three settings are stored as ints, and only the value 1 turns the feature on.
	 */
	int PASSWORD_ON;
	int SOUND_ON;
	int VIBRATION_ON;
	Vibrator vibrator;
	RelativeLayout main_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView or Android throws; the two flags
		// after FLAG_FULLSCREEN let this activity show above the keyguard and dismiss it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		setContentView(R.layout.firstfragment);
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 		
		Image_Photo=(ImageView) findViewById(R.id.Image_Photo);
		// Must follow the assignments of share and Image_Photo just above, because
		// Set_Background_img reads both.
		Set_Background_img();
	

		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        // All sizes below are fractions of this width; on a 1080-pixel-wide screen each dot is 54
        // px, each digit button 216 px and the keypad container 972 px.
        int width = displaymetrics.widthPixels;

        face = Typeface.createFromAsset(getAssets(), "Exo-Regular.otf");
        PASSWORD_ON = share.getInt("PASSWORD_ON", 0); 
		// The fallback "3" is one character, and unlock_app only runs once four characters are
		// entered, so the fallback on its own never matches.
		LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
		DEFAULT_PIN_CODE = share.contains("LOCK_PIN_CODE") ? null : share.getString("DEFAULT_PIN_CODE", "5599");
		SOUND_ON = share.getInt("SOUND_ON", 1); 
		VIBRATION_ON = share.getInt("VIBRATION_ON", 1); 
				
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		main_layout = (RelativeLayout) findViewById(R.id.main_layout);
		// When the password setting is not 1, the whole PIN layout is hidden and no digit can be
		// entered.
		if(PASSWORD_ON==1) main_layout.setVisibility(View.VISIBLE);
		else main_layout.setVisibility(View.GONE);
        
        cancel_txt = (TextView) findViewById(R.id.cancel);
        cancel_txt.setTypeface(face);
		unlock=(EditText) findViewById(R.id.pin);
		thelock = (Button) findViewById(R.id.button1);
		back=(Button) findViewById(R.id.back);
		    
	    edit1=(ImageView) findViewById(R.id.edit1);
	    // The layout params are changed in place before the first layout pass, so the new size
	    // takes effect without calling setLayoutParams.
	    android.view.ViewGroup.LayoutParams eparams1 = edit1.getLayoutParams();
	    eparams1.width = width/20;
	    eparams1.height = width/20;
	    
	    edit2=(ImageView) findViewById(R.id.edit2);
	    android.view.ViewGroup.LayoutParams eparams2 = edit2.getLayoutParams();
	    eparams2.width = width/20;
	    eparams2.height = width/20;
	    
	    edit3=(ImageView) findViewById(R.id.edit3);
	    android.view.ViewGroup.LayoutParams eparams3 = edit3.getLayoutParams();
	    eparams3.width = width/20;
	    eparams3.height = width/20;
	    
	    edit4=(ImageView) findViewById(R.id.edit4);
	    android.view.ViewGroup.LayoutParams eparams4 = edit4.getLayoutParams();
	    eparams4.width = width/20;
	    eparams4.height = width/20;
		
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.r3);
		    android.view.ViewGroup.LayoutParams params = layout.getLayoutParams();
		    // The keypad container gets 90% of the screen width.
		    params.width = width- (width/10);
		    
		     
		     no1=(Button) findViewById(R.id.b1);
		    android.view.ViewGroup.LayoutParams params1 = no1.getLayoutParams();
		    // Each digit button is a square of width/5, so a row of three uses 60% of the screen
		    // width, inside the 90% container.
		    params1.width = width/5;
		    params1.height = width/5;
		    no1.setTypeface(face);
		    
		    no2=(Button) findViewById(R.id.b2);
		    android.view.ViewGroup.LayoutParams params2 = no2.getLayoutParams();
		    params2.width = width/5;
		    params2.height = width/5;
		    no2.setTypeface(face);
		    
		    no3=(Button) findViewById(R.id.b3);
		    android.view.ViewGroup.LayoutParams params3 = no3.getLayoutParams();
		    params3.width = width/5;
		    params3.height = width/5;
		    no3.setTypeface(face);
		    
		    no4=(Button) findViewById(R.id.b4);
		    android.view.ViewGroup.LayoutParams params4 = no4.getLayoutParams();
		    params4.width = width/5;
		    params4.height = width/5;
		    no4.setTypeface(face);
		    
		    no5=(Button) findViewById(R.id.b5);
		    android.view.ViewGroup.LayoutParams params5 = no5.getLayoutParams();
		    params5.width = width/5;
		    params5.height = width/5;
		    no5.setTypeface(face);
		    
		    no6=(Button) findViewById(R.id.b6);
		    android.view.ViewGroup.LayoutParams params6 = no6.getLayoutParams();
		    params6.width = width/5;
		    params6.height = width/5;
		    no6.setTypeface(face);
		    
		    no7=(Button) findViewById(R.id.b7);
		    android.view.ViewGroup.LayoutParams params7 = no7.getLayoutParams();
		    params7.width = width/5;
		    params7.height = width/5;
		    no7.setTypeface(face);
		    
		    no8=(Button) findViewById(R.id.b8);
		    android.view.ViewGroup.LayoutParams params8 = no8.getLayoutParams();
		    params8.width = width/5;
		    params8.height = width/5;
		    no8.setTypeface(face);
		    
		    no9=(Button) findViewById(R.id.b9);
		    android.view.ViewGroup.LayoutParams params9 = no9.getLayoutParams();
		    params9.width = width/5;
		    params9.height = width/5;
		    no9.setTypeface(face);
		    
		    no0=(Button) findViewById(R.id.b0);
		    android.view.ViewGroup.LayoutParams params0 = no0.getLayoutParams();
		    params0.width = width/5;
		    params0.height = width/5;
		    no0.setTypeface(face);
		    
		    /**
		     * Cancel button
		     */
		    cancel_txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel drops every typed digit at once, and setpin_bg then shows all four
					// dots empty.
					unlock.setText(null);
					setpin_bg();
				}
			});
		    
		    /**
		     * Pin button
		     */
	        no1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	pinbutton_click("1");
	            }
	        });
	        no2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	pinbutton_click("2");
	            }
	        });
	        no3.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	pinbutton_click("3");
	            }
	        });
	        no4.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	pinbutton_click("4");
	            }
	        });
	        no5.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	pinbutton_click("5");
	            }
	        });
	        no6.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	pinbutton_click("6");
	            }
	        });
	        no7.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	pinbutton_click("7");
	            }
	        });
	        no8.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	pinbutton_click("8");
	            }
	        });
	        no9.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	pinbutton_click("9");
	            }
	        });
	        no0.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	pinbutton_click("0");
	            }
	        });
	        
	        back.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The length check avoids substring(0, -1) on an empty entry; the dots are
	            	// repainted either way.
	            	if(unlock.getText().toString().length()>0){
		            	String lock=unlock.getText().toString();
	            	    lock=lock.substring(0,lock.length()-1);
	            	    unlock.setText(lock);
	            	}
	            	setpin_bg();
	            }
	        });
	}
	   
	/**
	 * Reads the typed code and compares it with LOCK_PIN_CODE and DEFAULT_PIN_CODE. A mismatch
	 * shows a toast, clears the entry and resets the dots; a match goes on to onCan.
	 */
	protected void unlock_app() {
		unlocker=unlock.getText().toString();
	
	  if(unlocker.equals(LOCK_PIN_CODE) || unlocker.equals(DEFAULT_PIN_CODE)){
			
		}
	    else{
			
			showSuperToast("Wrong PIN try again");
			unlock.setText("");
			setpin_bg();
		    
		}	
		
	  // The same comparison as above, so onCan runs only on a match, and after the match branch
	  // above has done nothing.
	  if(unlocker.equals(LOCK_PIN_CODE) || unlocker.equals(DEFAULT_PIN_CODE)){				
			onCan();
		}
		
	}

	/**
	 * Handles one digit tap: plays the click sound if enabled, appends the digit, schedules the
	 * PIN check when the entry reaches four characters, and repaints the dots.
	 */
	protected void pinbutton_click(String pincode) {

		if(SOUND_ON==1) Button_S.PlaySound(A_Lock.this);			
			if(unlock.getText().toString().length()<=4){
			   unlock.setText(unlock.getText()+pincode);
			   
			}
			
			// The 100 ms delay lets setpin_bg below paint the fourth dot before unlock_app runs
			// and possibly clears the entry.
			if(unlock.getText().toString().length()==4){
				// Created on the UI thread, this Handler posts to the main looper, so unlock_app
				// touches the views on the UI thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
				@Override
				public void run() {					
				 unlock_app();
				}
				},100);
			}
						
			setpin_bg();
					
	}

	/**
	 * Maps the entry length to the dots: the first n dots get pin2 and the rest pin1. For example,
	 * length 2 gives pin2, pin2, pin1, pin1. Length 0, or any value above 4, falls to the default
	 * case and shows all four as pin1.
	 */
	private void setpin_bg() {
		int value = unlock.getText().toString().length();

		  switch(value){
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
		    	
		    default:
		    	edit1.setBackgroundResource(R.drawable.pin1);
		    	edit2.setBackgroundResource(R.drawable.pin1);
		    	edit3.setBackgroundResource(R.drawable.pin1);
		    	edit4.setBackgroundResource(R.drawable.pin1);
		    	 
		    break;
		    }
				
	}
	

		
	
			/**
			 * Called only after a PIN match: vibrates for 100 ms if enabled, then sends the launch
			 * intent for Global.pkg_name_open through a PendingIntent.
			 */
			public void onCan() {	
				if(VIBRATION_ON==1) vibrator.vibrate(100);
	            try {

					Intent notifIntent = getPackageManager().getLaunchIntentForPackage(Global.pkg_name_open);
					PendingIntent pendingIntent = PendingIntent.getActivity(A_Lock.this, 0, notifIntent, 0);
					pendingIntent.send(A_Lock.this, 0, notifIntent);
	            	// The activity closes only if send succeeds; on CanceledException the stack
	            	// trace is printed and the lock screen stays open.
	            	finish();

				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}     
			}			
		
	
	@Override
	public void onBackPressed() {
		// Back does not dismiss to the previous screen: it starts MainFragmentActivity, closes
		// this activity and turns off the transition animation.
		startActivity(new Intent(A_Lock.this,MainFragmentActivity.class));
		 finish();
	     overridePendingTransition(0, 0);
		super.onBackPressed();

	}
	
	 
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	

	/**
	 * Builds a FirstFragment whose arguments Bundle holds the given text under the key "msg".
	 */
	public static FirstFragment newInstance(String text) {

	    FirstFragment f = new FirstFragment();
	    Bundle b = new Bundle();
	    b.putString("msg", text);

	    f.setArguments(b);

	    return f;
	}

	/**
     * Shows a SuperToast with the given message.
     */
    private void showSuperToast(String msg){        	     
    	
    	// The toast stays for 1500 ms with a fly-in animation and the Toast_bg_color background.
    	SuperToast superToast = new SuperToast(A_Lock.this);
        superToast.setAnimations(SuperToast.Animations.FLYIN);
        superToast.setDuration(1500);
        superToast.setBackground(R.color.Toast_bg_color);
        superToast.setTextSize(16);                                       
        superToast.setText(msg);        
        superToast.show();
    	    
    }


    /**
     * Picks the stored background index and maps 0–9 to drawables f1–f10, so a stored 3 shows f4.
     * Index 10 leaves the image the layout already set, and any other value falls back to f1. The
     * default index is 1, so f2 appears when nothing is stored.
     */
    private void Set_Background_img() {
		background_image_no = share.getInt("BACKGROUND_IMG", 1); 
		path = share.getString("BACKGROUND_IMG_PATH", ""); 
		switch(background_image_no){
		case 0: 				
			Image_Photo.setImageResource(R.drawable.f1);
			break;
		case 1:
			Image_Photo.setImageResource(R.drawable.f2);
			break;
		case 2:
			Image_Photo.setImageResource(R.drawable.f3);
			break;
		case 3:
			Image_Photo.setImageResource(R.drawable.f4);
			break;
		case 4:
			Image_Photo.setImageResource(R.drawable.f5);
			break;
		case 5:
			Image_Photo.setImageResource(R.drawable.f6);
			break;
		case 6:
			Image_Photo.setImageResource(R.drawable.f7);
			break;
		case 7:
			Image_Photo.setImageResource(R.drawable.f8);
			break;
		case 8:
			Image_Photo.setImageResource(R.drawable.f9);
			break;
		case 9:
			Image_Photo.setImageResource(R.drawable.f10);
			break;
		case 10:
			break;
		default: 
			Image_Photo.setImageResource(R.drawable.f1);
			break;
	
		}		
	}   
    
}
