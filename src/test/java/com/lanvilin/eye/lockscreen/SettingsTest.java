/*
 * Checks A_Security, A_SetBackground, A_Advance and A_Personalization by clicking their views and
 * dialogs, then reading back preferences, toasts and started intents through Screens. ShadowDialog
 * and ShadowAlertDialog return the most recently shown dialog, so each lookup has to follow the
 * click that opened it.
 */
package com.lanvilin.eye.lockscreen;

import static com.lanvilin.eye.lockscreen.Screens.prefs;
import static com.lanvilin.eye.lockscreen.Screens.shows;
import static com.lanvilin.eye.lockscreen.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.github.johnpersano.supertoasts.SuperToast;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void hideToasts() {
        SuperToast.cancelAllSuperToasts();
    }

    @Test
    public void pinSecurityBoxShowsAndStoresTheSetting() {
        A_Security security = Robolectric.setupActivity(A_Security.class);
        CheckBox box = (CheckBox) security.findViewById(R.id.pass_on_off);
        // With PASSWORD_ON unset, the box starts unchecked and the off toast is shown.
        assertFalse(box.isChecked());
        assertTrue(shows("Pin Security Off"));

        box.performClick();
        assertEquals(1, prefs().getInt("PASSWORD_ON", -1));
        assertTrue(shows("Pin Security On"));
        box.performClick();
        assertEquals(0, prefs().getInt("PASSWORD_ON", -1));

        // Storing 1 and building a new screen checks that the box reads the preference on
        // creation, not only after clicks.
        prefs().edit().putInt("PASSWORD_ON", 1).commit();
        security = Robolectric.setupActivity(A_Security.class);
        assertTrue(((CheckBox) security.findViewById(R.id.pass_on_off)).isChecked());
        security.onBackPressed();
        assertTrue(security.isFinishing());
    }

    @Test
    public void scanTimeIsSetInTheResetDialogOnly() {
        A_Security security = Robolectric.setupActivity(A_Security.class);
        security.findViewById(R.id.r_security).performClick();
        assertTrue(shows("Click Reset Pin"));
        // Tapping the row only shows a hint toast; no dialog opens, so the latest dialog is still
        // null.
        assertNull(ShadowDialog.getLatestDialog());

        security.findViewById(R.id.r_security_reset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        // While nothing is stored, the picker opens at 3 within the range 1 to 10.
        assertEquals(3, picker.getValue());
        assertEquals(1, picker.getMinValue());
        assertEquals(10, picker.getMaxValue());
        picker.setValue(7);
        // No closes the dialog and writes nothing, even though the picker was moved to 7.
        dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().contains("LOCK_PIN_CODE"));

        // Yes stores the picked seconds as a string under LOCK_PIN_CODE and sets PASSWORD_ON to 1;
        // 10, the maximum, checks the upper bound.
        for (int seconds : new int[] {7, 10}) {
            security.findViewById(R.id.r_security_reset).performClick();
            dialog = ShadowDialog.getLatestDialog();
            ((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(seconds);
            dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
            assertEquals(String.valueOf(seconds), prefs().getString("LOCK_PIN_CODE", null));
            assertEquals(1, prefs().getInt("PASSWORD_ON", -1));
        }
        security.findViewById(R.id.r_security_reset).performClick();
        // Reopening the dialog starts the picker at the stored 10 rather than the default 3.
        assertEquals(10, ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker)).getValue());
    }

    @Test
    public void backgroundPickerMarksTheSavedImageAndSavesATap() {
        // Index 4 stored in BACKGROUND_IMG must mark the fifth cell and no other.
        prefs().edit().putInt("BACKGROUND_IMG", 4).commit();
        A_SetBackground picker = Robolectric.setupActivity(A_SetBackground.class);
        GridView grid = (GridView) picker.findViewById(R.id.gridView1);
        int[] thumbnails = {R.drawable.f1s, R.drawable.f2s, R.drawable.f3s, R.drawable.f4s, R.drawable.f5s,
                R.drawable.f6s, R.drawable.f7s, R.drawable.f8s, R.drawable.f9s};
        // Positive heights show that the grid and its cells were laid out, and more than four
        // children means cell 4 exists.
        assertTrue(grid.getHeight() > 0);
        assertTrue(grid.getChildCount() > 4);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            assertTrue(cell.getHeight() > 0);
            // Cell i must show the thumbnail at index i, starting with f1s.
            assertEquals(thumbnails[i], shadowOf(cell.findViewById(R.id.grid_item_image).getBackground()).getCreatedFromResId());
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.selected_img).getVisibility());
        }

        // Clicking position 6 with a fresh view for it stores 6 and closes the picker.
        grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 0);
        assertEquals(6, prefs().getInt("BACKGROUND_IMG", -1));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void soundAndVibrationBoxesStoreTheirSettings() {
        A_Advance advance = Robolectric.setupActivity(A_Advance.class);
        // Each row holds a box id, its preference key and the toast prefix that is followed by On
        // or Off.
        Object[][] boxes = {{R.id.sound_chk, "SOUND_ON", "Sound"}, {R.id.vibration_chk, "VIBRATION_ON", "vibration"}};
        for (Object[] box : boxes) {
            CheckBox check = (CheckBox) advance.findViewById((Integer) box[0]);
            // Both boxes start checked while their keys are unset, and each click flips the stored
            // value between 0 and 1.
            assertTrue(check.isChecked());
            check.performClick();
            assertEquals(0, prefs().getInt((String) box[1], -1));
            assertTrue(shows(box[2] + " Off"));
            check.performClick();
            assertEquals(1, prefs().getInt((String) box[1], -1));
            assertTrue(shows(box[2] + " On"));
        }
        prefs().edit().putInt("SOUND_ON", 0).commit();
        advance = Robolectric.setupActivity(A_Advance.class);
        assertFalse(((CheckBox) advance.findViewById(R.id.sound_chk)).isChecked());
        advance.findViewById(R.id.r_help).performClick();
        assertEquals(help.class.getName(), started());
    }

    @Test
    public void hintTextDialogSavesTheTextOrTheDefault() {
        A_Advance advance = Robolectric.setupActivity(A_Advance.class);
        // Pairs of typed text and expected stored text; the empty entry stores the default hint,
        // Slide to unlock.
        String[][] typed = {{"Hold to open", "Hold to open"}, {"", "Slide to unlock"}, {"Scan me", "Scan me"}};
        for (String[] text : typed) {
            // Called directly, so the latest dialog is the one this call just showed.
            advance.UpdateHintTextDialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_txt_message)).setText(text[0]);
            dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
            assertEquals(text[1], prefs().getString("UNLOCK_HINT_TEXT", null));
            assertFalse(dialog.isShowing());
        }
        advance.UpdateHintTextDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The field is prefilled with the last saved text, Scan me, and the default button stores
        // the default hint again.
        assertEquals("Scan me", ((EditText) dialog.findViewById(R.id.edit_txt_message)).getText().toString());
        dialog.findViewById(R.id.dialog_clear_btn_default).performClick();
        assertEquals("Slide to unlock", prefs().getString("UNLOCK_HINT_TEXT", null));
    }

    @Test
    public void storeDialogOpensTheNamedAppOnYes() {
        A_Advance advance = Robolectric.setupActivity(A_Advance.class);
        // The message names the given app; no closes the dialog without starting anything.
        advance.GotoAppStoreDialog("Torch", "com.example.torch");
        assertTrue(shows("Are you sure you want to open Torch in Play Store?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_no).performClick();
        assertNull(started());

        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // On yes, the home screen's dialog opens the market link for the given package, not for
        // this app.
        home.GotoAppStoreDialog("Notes", "com.example.notes");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
        assertEquals("market://details?id=com.example.notes", started());
    }

    @Test
    public void personalizationNeedsTheServiceOn() {
        A_Personalization screen = Robolectric.setupActivity(A_Personalization.class);
        screen.findViewById(R.id.r_personalText).performClick();
        // While SERVICE_ON is unset, both rows refuse: the text row shows a toast and the colour
        // row opens no AlertDialog.
        assertTrue(shows("You Have To Start Lock Booster First"));
        screen.findViewById(R.id.r_theme_color).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        prefs().edit().putInt("SERVICE_ON", 1).commit();
        screen = Robolectric.setupActivity(A_Personalization.class);
        for (String text : new String[] {"Hello", "Good night"}) {
            screen.findViewById(R.id.r_personalText).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(text);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.idle(0);
            assertEquals(text, prefs().getString("PERSONAL_TXT", null));
        }

        screen.findViewById(R.id.r_theme_color).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        // Accepting without a change stores the picker's starting colour as the decimal string of
        // its int, here -1.
        assertEquals("-1", prefs().getString("COLOR_BG", null));
        screen.findViewById(R.id.r_theme_color).performClick();
        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        // Idling lets the colour dialog lay out first, so the touch reaches a view that has a
        // size.
        Screens.idle(0);
        colours.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10000, 0));
        colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        // 0xFF000000 is negative as an int, so the stored string is -16777216.
        assertEquals(String.valueOf(0xFF000000), prefs().getString("COLOR_BG", null));
    }
}
