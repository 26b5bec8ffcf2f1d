/*
 * Lets the user switch PIN protection on or off and choose or change the stored value, keeping
 * everything in default shared preferences under LOCK_PIN_CODE and PASSWORD_ON. onCreate reads the
 * stored state and sets the checkbox to match. It also wires the two rows and the checkbox, which
 * open ConfirmClearDialog (a 1 to 10 number picker) or show a toast depending on whether the
 * stored pin string is empty. Set_New_Pin and Reset_Pass build text-entry dialogs, chained so that
 * a correct old entry in Reset_Pass leads into Set_New_Pin. Every handler rereads LOCK_PIN_CODE
 * from preferences before deciding, so the field is only a cache, and LoadAd must run in onCreate
 * because onBackPressed uses the interstitial it creates.
 */
package com.lanvilin.eye.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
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

import net.simonvt.numberpicker.NumberPicker;

public class A_Security extends Activity {


	//*****************  For AdMob add ---- Banner and Interstial
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	/**
	 * Created in LoadAd; onBackPressed calls it without a null check, so LoadAd has to run before
	 * any back press.
	 */
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	ImageView Image_Photo,Image_Photo_black;
	SharedPreferences share;
	String path;
	/**
	 * PASSWORD_ON is 1 when pin protection is on and 0 when off; it is read once in onCreate to
	 * set the checkbox, while the handlers write the preference directly.
	 */
	int BACKGROUND_IMG, PASSWORD_ON;
	Dialog clear_dialog;
	Button btn_yes, btn_no;
	TextView txt_header, txt_message,txt_message2;

	String message1,message2;
	NumberPicker np;
	/**
	 * Cached copy of the stored pin string. A missing key reads as "3", a one-character value, so
	 * the zero-length checks below only fire when an empty string was stored.
	 */
	String LOCK_PIN_CODE;

	/**
	 * Second value accepted by Reset_Pass in place of the old pin, read from preferences with a
	 * built-in default.
	 */
	String DEFAULT_PIN_CODE;
	int background_image_no;
	/**
	 * Shared by all handlers; each one takes a fresh editor and commits synchronously before
	 * showing feedback.
	 */
	SharedPreferences.Editor editor;

	CheckBox pass_on_off;
	RelativeLayout r_security,r_security_reset;

	EditText input1;


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_security);

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


		// Runs inside onCreate so that admob_interstitial exists before onBackPressed can read it.
		LoadAd();

		/*****Set Image View Background*****/
		Image_Photo = (ImageView)findViewById(R.id.image_back);
		Image_Photo_black = (ImageView)findViewById(R.id.Image_Photo_black);
		path = share.getString("BACKGROUND_IMG_PATH", "");
		background_image_no = share.getInt("BACKGROUND_IMG", 1);
		PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
		LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
		DEFAULT_PIN_CODE = share.getString("DEFAULT_PIN_CODE", "5599");

		r_security = (RelativeLayout)findViewById(R.id.r_security);
		r_security_reset = (RelativeLayout)findViewById(R.id.r_security_reset);

		r_security_reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reread on every click because the dialogs may have changed the stored value
				// since onCreate.
				LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
				int lock_l = LOCK_PIN_CODE.length();

				// With an empty stored pin there is nothing to reset, so only a toast is shown;
				// any non-empty value, including the missing-key default "3", opens the picker.
				if(lock_l == 0){
					showSuperToast("Set New Pin First");
				} else {
					ConfirmClearDialog();
				}
			}
		});

		r_security.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
				int lock_l = LOCK_PIN_CODE.length();

				// Mirror of the reset row: this row opens the picker only when the stored pin is
				// empty, and otherwise points the user to the reset row.
				if(lock_l == 0){
					ConfirmClearDialog();
				} else {
					showSuperToast("Click Reset Pin");
				}
			}
		});


		/*****PIN SECURITY ON / OFF *****/

		pass_on_off = (CheckBox)findViewById(R.id.pass_on_off);


		// Overwritten just below whenever PASSWORD_ON is not 1, so the stored flag, not this call,
		// decides the starting state.
		pass_on_off.setChecked(true);


		if(PASSWORD_ON == 1){
			if(LOCK_PIN_CODE != null){

				pass_on_off.setChecked(true);
				showSuperToast("Pin Security On");


			}
		}else{
			pass_on_off.setChecked(false);

			showSuperToast("Pin Security Off");
		}

		pass_on_off.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// isChecked already reflects the new state when this runs, so checked means the
				// user has just turned protection on.
				if(pass_on_off.isChecked()){

					LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
					int lock_l = LOCK_PIN_CODE.length();


					// Turning on with an empty stored pin opens the picker. Its Yes button both
					// stores a value and sets PASSWORD_ON to 1, while No leaves the flag unchanged
					// even though the box stays ticked.
					if(lock_l == 0){

						ConfirmClearDialog();

					}else{

						editor = share.edit();
						editor.putInt("PASSWORD_ON", 1);
						editor.commit();

						showSuperToast("Pin Security On");
					}

				}else{
					// Turning off only clears the flag and keeps the stored pin, so turning
					// protection back on later needs no new entry.
					editor = share.edit();
					editor.putInt("PASSWORD_ON", 0);
					editor.commit();

					showSuperToast("Pin Security Off");
				}
			}
		});

		}

	/*
	 * Dialog Box - Scan Time Picker
	 */
	public void ConfirmClearDialog() {

		// Built fresh on each call, and it replaces the shared np, button and text fields, so
		// those fields only reach the latest dialog's views.
		clear_dialog = new Dialog(this, R.style.TransparentBackground);
		clear_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		clear_dialog.setContentView(R.layout.dialog_conform_clear);
		np = (NumberPicker)clear_dialog.findViewById(R.id.numberPicker);
		btn_yes = (Button) clear_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_no = (Button) clear_dialog.findViewById(R.id.dialog_clear_btn_no);

		txt_header = (TextView)clear_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_message = (TextView)clear_dialog.findViewById(R.id.dialog_clear_txt_message);
		txt_message2 = (TextView)clear_dialog.findViewById(R.id.dialog_clear_txt_message2);

		LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
		// The stored string is parsed as an integer to seed the picker; for example, the
		// missing-key default "3" starts the picker at 3.
		int pin_sec = Integer.parseInt(LOCK_PIN_CODE);

		// The picker range is 1 to 10 inclusive.
		np.setMaxValue(10);
		np.setMinValue(1);

		np.setFocusable(true);
		np.setFocusableInTouchMode(true);
		np.setValue(pin_sec);


		message1 = "Set Scan Time (In Second)";
		message2 = "Hint : Release Your Finger When Scanning Beam Color Switch To Green.";


		txt_message.setText(message1);
		txt_message2.setText(message2);

		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker value is stored as a decimal string under LOCK_PIN_CODE, so 7 becomes
				// "7", and protection is switched on in the same commit.
				int n = np.getValue();
				editor = share.edit();
				editor.putString("LOCK_PIN_CODE", String.valueOf(n));
				editor.putInt("PASSWORD_ON", 1);
				editor.commit();
				clear_dialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing with No writes nothing to preferences.
				clear_dialog.dismiss();
			}
		});

		clear_dialog.show();
	}

	/*
	 * Set New Pin
	 */
	protected void Set_New_Pin() {

		// Two-step entry: the first dialog checks for letters and length, then a second dialog
		// takes the value that is actually stored.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Please write here" + "\n\n" + "You should only write numbers here or the app will misbehave." + "\n"
				+"Set Only 4 Digit.");
		alert.setTitle("Enter New Pin");

		// Kept in the shared input1 field, which Reset_Pass also assigns; the Confirm handler
		// reads whichever EditText input1 holds when it runs.
		input1 = new EditText(this);
		input1.setInputType(InputType.TYPE_CLASS_NUMBER);
		alert.setView(input1);
		alert.setPositiveButton("Confirm",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The check below covers only the 26 lowercase letters; uppercase letters
						// and other symbols fall through to the length tests.
						String p = input1.getEditableText().toString();
						// For each letter possible
						if (p.contains("a") || p.contains("b") || p.contains("c") || p.contains("d") || p.contains("e") || p.contains("f") || p.contains("g") || p.contains("h") || p.contains("i") || p.contains("j") || p.contains("k") || p.contains("l") || p.contains("m") || p.contains("n") || p.contains("o") || p.contains("p") || p.contains("r") || p.contains("s") || p.contains("t") || p.contains("u") || p.contains("v") || p.contains("w") || p.contains("q") || p.contains("x") || p.contains("y") || p.contains("z")) {
							// Do not allow the mal-formed password
							pass_on_off.setChecked(false);
							showSuperToast("The pin only can hold numbers from 0 to 9 .. we told you this");

						} else {
							// If the password is fine (contains only numbers)
							if (p.trim().length() < 4) {
								pass_on_off.setChecked(false);
								showSuperToast("Pin Must be atleast 4 Characters, try again");

							} else if (p.trim().length() <= 4) {
								// Reaching here means the trimmed length is exactly 4. If the
								// cached LOCK_PIN_CODE is non-null a confirmation dialog follows;
								// otherwise p is stored directly.
								if (LOCK_PIN_CODE != null) {
									dialog.cancel();

									AlertDialog.Builder builderfinal = new AlertDialog.Builder(A_Security.this);

									builderfinal.setTitle("Enter Your New Pin Again");

									final EditText ed = new EditText(A_Security.this);
									ed.setInputType(InputType.TYPE_CLASS_NUMBER);
									builderfinal.setView(ed);

									builderfinal.setNegativeButton("No", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface d, int which) {

											// Declining the confirmation unticks the box but
											// leaves PASSWORD_ON as it was.
											pass_on_off.setChecked(false);
											d.cancel();
										}
									});

									builderfinal.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface d, int which) {

											// The second entry b is what gets saved, judged only
											// by its own trimmed length. More than 4 is rejected,
											// exactly 4 is stored untrimmed with PASSWORD_ON set
											// to 1, and fewer than 4 is rejected; for example,
											// "12345" fails the first test.
											String b = ed.getText().toString();

											if (b.trim().length() > 4) {
												pass_on_off.setChecked(false);
												showSuperToast(
														"The Pin must be less than 4 characters");


											} else if (b.trim().length() >= 4) {
												editor = share.edit();
												editor.putString("LOCK_PIN_CODE", b);
												editor.putInt("PASSWORD_ON", 1);
												editor.commit();
												// Enables the reset row again once a pin has been
												// saved.
												r_security_reset.setEnabled(true);
												showSuperToast("Pin Updated");
											} else if (b.trim().length() < 4) {
												pass_on_off.setChecked(false);
												showSuperToast("Pin Must be 4 Characters, try again");

											}
										}

									});
									builderfinal.show();
								} else if (LOCK_PIN_CODE == null) {
									editor = share.edit();
									editor.putString("LOCK_PIN_CODE", p);
									editor.putInt("PASSWORD_ON", 1);
									editor.commit();
									r_security_reset.setEnabled(true);
									showSuperToast("Pin Updated");
								}
							} else if (p.trim().length() < 12) {
								// Trimmed lengths 5 to 11 land here; a length of 12 or more
								// matches no branch, so the dialog closes with nothing saved or
								// shown.
								showSuperToast("The Pin must be 4 characters");
								pass_on_off.setChecked(false);


							}
						}
					}
				});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
						dialog.cancel();


						// Cancelling the first entry dialog switches protection off in preferences
						// as well as on the checkbox.
						editor = share.edit();

						editor.putInt("PASSWORD_ON", 0);
						editor.commit();

						pass_on_off.setChecked(false);

					}
				});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();


	}

	/*
	 * Reset Password
	 */
	protected void Reset_Pass() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Please Enter Old Pin Code To Reset. In case you forget your pin, use default pin to reset password.");
		alert.setTitle("Enter Old Pin");

		input1 = new EditText(this);
		input1.setInputType(InputType.TYPE_CLASS_NUMBER);
		alert.setView(input1);
		alert.setPositiveButton("Reset",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Reread so that the comparison uses the latest stored value.
						LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
						try {
							String oldpin = input1.getText().toString();
							// Either the stored pin or DEFAULT_PIN_CODE opens Set_New_Pin. The
							// comparison is exact, so an entry with extra spaces does not match.
							if (LOCK_PIN_CODE.equals(oldpin)) {
								Set_New_Pin();
								dialog.cancel();
							} else if (DEFAULT_PIN_CODE.equals(oldpin)) {
								Set_New_Pin();
								dialog.cancel();
							} else {
								showSuperToast("Wrong Pin");
								dialog.cancel();
							}
						} catch (Exception e) {
							// Any exception during the comparison is reported the same way as a
							// mismatch.
							showSuperToast("Wrong Pin");
							dialog.cancel();
						}
					}
				});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();

	}

	
	/*
	 * Super toast
	 */
	private void showSuperToast(String msg) {

		// A fly-in toast shown for 1000 ms on the app's toast background color; every status
		// message on this screen goes through here.
		SuperToast superToast = new SuperToast(this);
		superToast.setAnimations(SuperToast.Animations.FLYIN);
		superToast.setDuration(1000);
		superToast.setBackground(R.color.Toast_bg_color);
		superToast.setTextSize(16);
		superToast.setText(msg);
		superToast.show();

	}
	/*
	 * Load Ad Add
	 */
	private void LoadAd(){
		
		//Banner Ad Load
		admob_banner_view_bottom = (AdView)findViewById(R.id.main_adView_bottom);
		// The banner loads straight into its layout view; the interstitial below is only loaded
		// here and is shown later from onBackPressed.
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
		
		//Interstitial Ad Load
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));	
		interstial_adRequest = new AdRequest.Builder().build();	
		admob_interstitial.loadAd(interstial_adRequest);

		// The listener only logs load results, but its onAdClosed ends the activity, which is how
		// a back press finishes after the ad has been shown.
		admob_interstitial.setAdListener(new AdListener() {

			public void onAdLoaded() {

				Log.e("Ad mob","Ad loading...");

			}

			public void onAdFailedToLoad(int errorCode) {

				Log.e("Ad mob","Ad Failed to Load...");

			}

			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			public void onAdClosed() {
				finish();
		}
	});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/*****
	 * Show interstitial if loaded, otherwise close
	 ****/
	public void onBackPressed() {
		
		// Back either shows a loaded interstitial, whose closing then triggers finish through
		// onAdClosed, or finishes at once, so the activity ends on both paths.
		if(admob_interstitial.isLoaded()){
			admob_interstitial.show();
		
		} else {
			finish();
		}
			
		
	 }

}
