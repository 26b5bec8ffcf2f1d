/*
 * Runs a personalization screen that shows the lock-screen background chosen in the shared
 * preferences and offers two editors: a color picker that saves COLOR_BG and a text dialog that
 * saves PERSONAL_TXT. Both editors work only when the stored SERVICE_ON flag was 1 when the screen
 * was created; otherwise they show a toast. The background is set again in onResume, so a change
 * saved elsewhere appears on return.
 */
package com.lanvilin.eye.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;

import yuku.ambilwarna.AmbilWarnaDialog;

public class A_Personalization extends Activity {
	String path;
	int background_image_no;
	static boolean homeclick = true;
	int SERVICE_ON;
	String COLOR_BG;
	String BACKGROUND_IMG_PATH;
	int BACKGROUND_IMG;
	String PERSONAL_TXT;

	RelativeLayout r_personalText, r_theme_color;
	String srt;
	SharedPreferences share;
	SharedPreferences.Editor editor;

	String load;
	ImageView Image_Photo, Image_Photo_black;
	String picturePath;

	/**
	 * onResume also runs right after onCreate, so on first display the background is set twice;
	 * later runs pick up a BACKGROUND_IMG changed by another screen.
	 */
	@Override
	protected void onResume() {
		Set_Background_img();
		super.onResume();
	}

	/**
	 * Same mapping as on the lock screen: indexes 0–9 give f1–f10, 10 keeps the layout image, and
	 * any other value gives f1.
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_personalization);

		// share and Image_Photo must be assigned before Set_Background_img runs, since it
		// dereferences both.
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Image_Photo = (ImageView) findViewById(R.id.image_back);
		Image_Photo_black = (ImageView) findViewById(R.id.Image_Photo_black);
		path = share.getString("BACKGROUND_IMG_PATH", ""); 
		background_image_no = share.getInt("BACKGROUND_IMG", 1);
		Set_Background_img();	
		
		// SERVICE_ON is read once here, so a change made while this activity is alive is not seen
		// until it is created again.
		SERVICE_ON = share.getInt("SERVICE_ON", 0);
		COLOR_BG = share.getString("COLOR_BG", "");
		BACKGROUND_IMG_PATH = share.getString("BACKGROUND_IMG_PATH", "");
		PERSONAL_TXT = share.getString("PERSONAL_TXT", "");

		r_personalText = (RelativeLayout) findViewById(R.id.r_personalText);
		r_personalText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Set_PersonalText();
			}
		});

		r_theme_color = (RelativeLayout) findViewById(R.id.r_theme_color);
		r_theme_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Set_Theme_Color();
			}
		});

	}

	protected void Set_Theme_Color() {
		if (SERVICE_ON == 1) {
			// Opaque white in ARGB, used as the picker's start color.
			int defaultColor = 0xFFFFFFFF;
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(A_Personalization.this, defaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					// The color is saved as the decimal string of a signed int, so opaque white
					// (0xFFFFFFFF) is stored as "-1".
					String newcolor = String.valueOf(color);
					editor = share.edit();
					editor.putString("COLOR_BG", newcolor);
					editor.commit();

				}
				// Cancel leaves the stored COLOR_BG as it was.
				@Override
				public void onCancel(AmbilWarnaDialog dialog) {

				}
			});

			dialog.show();
		} else {
			showSuperToast("You have to start Pi Locker first");
		}
	}

	protected void Set_PersonalText() {
		if (SERVICE_ON == 1) {
		AlertDialog.Builder alert = new AlertDialog.Builder(A_Personalization.this);
		alert.setTitle("Personal Text");
		alert.setMessage("Please write here");
		
		final EditText input1 = new EditText(A_Personalization.this);
		alert.setView(input1);

		alert.setPositiveButton("Set text", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Whatever is typed is saved as is, so an empty field stores an empty string
				// rather than removing the key.
				srt = input1.getEditableText().toString();
				editor = share.edit();
				editor.putString("PERSONAL_TXT", srt);
				editor.commit();

			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	
		} else {
			showSuperToast("You Have To Start Lock Booster First");
		}
	}

	/**
	 * Shows a SuperToast with the given message.
	 */
	private void showSuperToast(String msg) {

		SuperToast superToast = new SuperToast(A_Personalization.this);
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		// This toast stays for 1000 ms, shorter than the 1500 ms used on the lock screen.
		superToast.setDuration(1000);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(16);
		superToast.setText(msg);
		superToast.show();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
