/*
 * Shows a grid of nine bundled background drawables, saves the tapped tile's position under
 * BACKGROUND_IMG in default shared preferences, and then closes. onActivityResult acts on gallery
 * and camera results by request code. A gallery pick is copied byte for byte into a fresh file
 * chosen by getBgFileTemp, and a camera result is opened as a buffered stream from outputFileUri.
 * copyStream does the copying and leaves closing the streams to its caller. LoadAd creates the
 * interstitial that onBackPressed relies on, so it runs first in onCreate.
 */
package com.lanvilin.eye.lockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class A_SetBackground extends Activity {


	AdView admob_banner_view_bottom; 
	AdRequest banner_adRequest; 
	/**
	 * Created by LoadAd; onBackPressed reads it without a null check.
	 */
	InterstitialAd admob_interstitial; 	
	AdRequest interstial_adRequest;


	// GridView
	GridView gridView;
	// Bitmap 
	Bitmap selected_bg_bitmap;
	// Array
	int[] bg_images = new int[] { R.drawable.f1s, R.drawable.f2s, R.drawable.f3s, R.drawable.f4s, R.drawable.f5s, R.drawable.f6s, R.drawable.f7s, R.drawable.f8s, R.drawable.f9s };
	// Grid Adapter
	CustomGridAdapter gridAdapter;
	// TAG
	public static final String TAG = "Set_Image_Activity";

	ImageView Image_Photo,Image_Photo_black;
	SharedPreferences share;
	String path;
	int BACKGROUND_IMG;
	int background_image_no;
	SharedPreferences.Editor editor;

	String save_image_path;

	private static final int CROP_BG_IMAGE = 5;
	// CROP CAMERA IMAGE
	private static final int CROP_CAMERA_IMAGE = 4;
	String save_location;
	/**
	 * Request codes matched by the switch in onActivityResult: 1 is handled as a gallery pick and
	 * 2 as a camera capture.
	 */
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	/**
	 * Static, so each call to getBgFileTemp overwrites it with a new timestamped name for every
	 * instance.
	 */
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
	public static String TEMP_PHOTO_FILE;	
	static File f;
	/**
	 * Destination set by getBgFileTemp; the gallery branch writes into it, so getBgFileTemp must
	 * run first.
	 */
	private File cropped_file_temp;
	ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
	//Camera and Gallery
	Uri outputFileUri;
	Uri mImageCaptureUri = null;
	File tempFile;
	/**
	 * Holds the camera file stream after a capture result; it keeps its previous value if the file
	 * cannot be opened.
	 */
	InputStream input = null;
	BufferedInputStream buf;

	Dialog internet_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_setbg_image);	

		/*****Load Ad****/		
		LoadAd();

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		BACKGROUND_IMG = share.getInt("BACKGROUND_IMG", 1);
		path = share.getString("BACKGROUND_IMG_PATH", "");
		
		/*****Set Image View Background*****/
		Image_Photo = (ImageView)findViewById(R.id.image_back);				
		Image_Photo_black = (ImageView)findViewById(R.id.Image_Photo_black);
		// The dark overlay view is hidden on this screen.
		Image_Photo_black.setVisibility(View.GONE);
		/*****End ImageView bg****/
		
		path = share.getString("BACKGROUND_IMG_PATH", "");
		background_image_no = share.getInt("BACKGROUND_IMG", 1);

		// Grid of background images
		gridView = (GridView) findViewById(R.id.gridView1);
		gridAdapter = new CustomGridAdapter(A_SetBackground.this, bg_images);
		gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {
			// Position is zero-based, so the first tile stores 0 and the ninth stores 8, while a
			// missing key reads as 1; the activity finishes right after the commit.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				editor = share.edit();
				editor.putInt("BACKGROUND_IMG", position);
				editor.commit();
				finish();
			}

		});

	}

	

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed result returns before super.onActivityResult is reached.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			try {
				// Make sure the folder exists and pick a temp file
				getBgFileTemp();
				// Copy the picked image into the temp file

				InputStream inputstream = getContentResolver().openInputStream(data.getData());
				// Opening the output stream creates or truncates the file at the path chosen just
				// above.
				FileOutputStream fileOutputStream = new FileOutputStream(cropped_file_temp);

				// Both streams are closed only when no exception is thrown; an IOException skips
				// the closes and is only printed.
				copyStream(inputstream, fileOutputStream);
				fileOutputStream.close();
				inputstream.close();



			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			break;

		case REQUEST_CODE_TAKE_PICTURE:

			try {
				// Reads the file at outputFileUri's path; if it cannot be opened, the exception is
				// printed and input keeps its old value.
				input = new FileInputStream(new File(outputFileUri.getPath()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			buf = new BufferedInputStream(input);

			break;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The folder is external storage plus Global.Folder_Name, and the file name is the current
	 * time in milliseconds followed by ".jpg".
	 */
	private void getBgFileTemp() {
		// Create a folder 
		save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Global.Folder_Name;
		// Timestamped temp file name
		TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System.currentTimeMillis()) + ".jpg";

		File delete_tempFile = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);
		// Deletes any file already at that name, then creates the folder and its parents if
		// missing, so the later FileOutputStream has a directory to write into.
		if (delete_tempFile.exists()) {
			delete_tempFile.delete();
		}
		File dirf = new File(save_location);
		if (!dirf.exists()) {
			dirf.mkdirs();
		}
		cropped_file_temp = new File(save_location, TEMP_CROPPED_PHOTO_FILE_NAME);
	}

	

	private void copyStream(InputStream input, FileOutputStream output) {
		int bytesRead;
		try {
			// Reads up to 1024 bytes at a time and writes only the count read, so a 2500-byte
			// source goes out as 1024, 1024 and 452 bytes.
			byte[] buffer = new byte[1024];
			while ((bytesRead = input.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			// An error stops the copy and is only printed; neither stream is closed here.
			e.printStackTrace();
		}
	}

	/*
	 * Load Ad Add
	 */
	private void LoadAd(){

		//Banner Ad Load
		admob_banner_view_bottom = (AdView)findViewById(R.id.main_adView_bottom);		
		banner_adRequest = new AdRequest.Builder().build();		
		admob_banner_view_bottom.loadAd(banner_adRequest);

		//Interstitial Ad Load
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));	
		interstial_adRequest = new AdRequest.Builder().build();	
		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {

			public void onAdLoaded() {
			}

			public void onAdFailedToLoad(int errorCode) {
			}

			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			public void onAdClosed() {
			
		
			// Closing the interstitial ends this activity, completing the back press that showed
			// it.
			finish();
			
		}
	});


}
	
	/*****
	 * Show interstitial if loaded, otherwise close
	 ****/
	public void onBackPressed() {
		// Both paths end the activity, either at once or through onAdClosed after the ad.
		if(admob_interstitial.isLoaded()){
			admob_interstitial.show();
		
		} else {
			finish();
		}
	 }
	


}
