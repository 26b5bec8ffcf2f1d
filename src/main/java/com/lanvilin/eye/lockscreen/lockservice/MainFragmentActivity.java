/*
 * Hosts the lock screen as a full-screen activity that can appear over the keyguard, with a
 * one-page ViewPager holding FirstFragment_New. onCreate reads the sound, password and background
 * preferences and initialises the shared ImageLoader with a dark_back placeholder for the loading,
 * empty and failed states. When PASSWORD_ON is 0, selecting a page unlocks at once through onCan,
 * which plays the unlock sound, starts LockerService and finishes with no transition animation.
 * Every scroll-state change calls FirstFragment_New.stopanimation.
 */
package com.lanvilin.eye.lockscreen.lockservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilin.eye.lockscreen.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainFragmentActivity extends FragmentActivity  {
	
	int PASSWORD_ON;
	String COLOR_BG;
	int BACKGROUND_IMG;
	String BACKGROUND_IMG_PATH;
	int colbg;
	static ViewPager pager;
	
	SharedPreferences share;
	SimpleDateFormat sdf;
	SharedPreferences.Editor editor;

	
	public static final String FRAGTAG = "ImmersiveModeFragment";
	static Bitmap bmImg;
	ImageView wifi_img,bluetooth_img,battery_img,network,Image_Photo;	
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	int SOUND_ON;
	Calendar c = Calendar.getInstance();
	static TextView Time,Date;
	static TextView text;
	TelephonyManager manager;
	Typeface face;
	private Handler mainhandler;
	
	RelativeLayout r1; 
	RelativeLayout result;
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	TextView battery,battery_txt,carrier;
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // These flags let the activity show on top of the keyguard and dismiss it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.a_fragment);
		share = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext());
		manager = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		carrierName= manager.getNetworkOperatorName();
		
		// Initialises the ImageLoader singleton with the default configuration before any image is
		// loaded through it.
		image_loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		image_loader_options = new DisplayImageOptions.Builder()
				// resource or drawable
				.showImageOnLoading(R.drawable.dark_back)
				// resource or drawable
				.showImageForEmptyUri(R.drawable.dark_back)
				// resource or drawable
				.showImageOnFail(R.drawable.dark_back).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		
		
		PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
		

		COLOR_BG = share.getString("COLOR_BG", "-1");
		BACKGROUND_IMG = share.getInt("BACKGROUND_IMG", 1);
		BACKGROUND_IMG_PATH=share.getString("BACKGROUND_IMG_PATH","");
		SOUND_ON = share.getInt("SOUND_ON", 1);
		r1 = (RelativeLayout) findViewById(R.id.r1);
		Image_Photo = (ImageView) findViewById(R.id.Image_Photo);
		
		pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		
		// Since getCount returns 1, ViewPager clamps index 1 to page 0.
		pager.setCurrentItem(1);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
				// When PASSWORD_ON is 1, selecting a page does nothing here, and unlocking is left
				// to the fragment.
				if(PASSWORD_ON==0){
				onCan();
				}
				

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
				FirstFragment_New.stopanimation();
				
			}

		});
	
	}

	public void onCan() {
		
		if(SOUND_ON==1){
			Ring_Unlock.PlaySound(MainFragmentActivity.this);
		}
		startService(new Intent(MainFragmentActivity.this, LockerService.class));
		finish();
			// Passing 0 for both animations closes the screen without a transition.
			overridePendingTransition(0, 0);
		
	}
	
	


	@Override
	public void onBackPressed() {

		super.onBackPressed();
		
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Clears the photo drawable so the view stops referencing its bitmap once the activity is
		// destroyed.
		Image_Photo.setImageDrawable(null);
	}

	
	String carrierName;

	

	/**
	 * Returns a new FirstFragment_New for every position; with getCount at 1, only position 0 is
	 * requested.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment ffn;
			switch (pos) {
			case 0:	
					ffn=FirstFragment_New.newInstance("FirstFragment, Instance 1");
				
				
				break;

			

			default:
					ffn=	FirstFragment_New.newInstance("FirstFragment, Instance 1");
				break;
			}

			return ffn;
		}

		
		@Override
		public int getCount() {
			return 1;
		}
	}
}
