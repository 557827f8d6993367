/*
 * Drives the list form of the settings through Robolectric: each test grants permissions, sets up
 * Clap_findphone and then Clap_SettingsActivity, and works on ListView rows by their label. row()
 * scrolls to a label's adapter position and idles the main looper so the row gets laid out, and
 * shown() maps that position to the child view on screen. Tests then click a row's views and read
 * the results back from the settings and power-saving helpers and from ShadowToast.
 */
package com.zalsavel.to.clap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_power_saving_mode;
import com.zalsavel.to.clap.clap_main_activity.Clap_findphone;
import com.zalsavel.to.clap.clap_settings.Clap_SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The list form of the settings, Clap_SettingsActivity with Clap_custom_list. */
public class SettingsListTest extends AppTest {
    /**
     * A field, so each test instance gets its own helper on the app context for the power-saving
     * columns such as disable_flash.
     */
    final Clap_dbhelper_power_saving_mode power = new Clap_dbhelper_power_saving_mode(app);
    Clap_SettingsActivity screen;
    ListView list;

    @Before
    public void open() {
        // Granted before either activity is built, so their setup already finds these permissions
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.buildActivity(Clap_findphone.class).setup();
        screen = Robolectric.buildActivity(Clap_SettingsActivity.class).setup().get();
        list = screen.findViewById(R.id.listView);
    }

    /** The row with the label, scrolled to the top of the list as a person would. */
    View row(String label) {
        // Scans the adapter, not the views, because a ListView has children only for rows on
        // screen; an item equal to the label marks the row.
        for (int position = 0; position < list.getCount(); position++) {
            if (label.equals(list.getItemAtPosition(position))) {
                list.setSelection(position);
                // setSelection only asks for a layout; idling runs it, so the row has a child view
                // before shown() looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return shown(label);
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The row with the label where the list now shows it. */
    View shown(String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i holds adapter position getFirstVisiblePosition() + i; with position 3 first
            // on screen, child 2 is the row at position 5.
            if (label.equals(list.getItemAtPosition(list.getFirstVisiblePosition() + i))) return list.getChildAt(i);
        }
        throw new AssertionError(label + " is not shown");
    }

    /** Scrolled back up by half a row, so the list draws the row above last. */
    void scrollBackUp() {
        // Integer division: a first child 101 pixels high scrolls the list by -50.
        list.scrollListBy(-list.getChildAt(0).getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap, which a disabled view does not take as a click. */
    static void tap(View view) {
        // Down and up 50 ms apart at (1, 1), inside the view; View posts the click from ACTION_UP,
        // so idling the looper is what runs it.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    Switch toggle(String label) {
        // performClick flips the switch and runs its listener, which the tests expect to write the
        // stored column.
        Switch toggle = row(label).findViewById(R.id.switch1);
        toggle.performClick();
        return toggle;
    }

    @Test
    public void rowsShowTheStoredSettings() {
        assertEquals(11, list.getCount());
        View sound = row("Sound Mode");
        assertEquals("Sound Mode", ((TextView) sound.findViewById(R.id.textView)).getText().toString());
        assertTrue(((Switch) sound.findViewById(R.id.switch1)).isChecked());
        assertEquals(View.GONE, row("Alert Mode").findViewById(R.id.cardview).getVisibility());
        assertEquals("Default (crossing_bell.mp3)", ((TextView) row("Ringtone").findViewById(R.id.ringtone_name)).getText().toString());
    }

    @Test
    public void lastAlertModeCannotBeTurnedOff() {
        // Sound and then Flash go to 0; turning Vibrate off would leave no alert mode, so it stays
        // 1 and a toast says why.
        toggle("Sound Mode");
        assertEquals(0, (int) settings.getValue("soundenable"));
        toggle("Flash Mode");
        assertEquals(0, (int) settings.getValue("flashenable"));
        toggle("Vibrate Mode");
        assertEquals(1, (int) settings.getValue("vibrateenable"));
        assertEquals("Select Atleast One Alert Mode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void powerSavingDialogDisablesFlash() {
        // Starts from 0 so that one click on the checkbox turns disable_flash to 1.
        power.updatevalue("disable_flash", 0);
        row("Power Saving Mode").findViewById(R.id.textView).performClick();
        CheckBox flash = ShadowDialog.getLatestDialog().findViewById(R.id.flash_checkbox);
        flash.performClick();
        assertEquals(1, (int) power.getValue("disable_flash"));
        assertEquals(0, (int) settings.getValue("flashenable"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // A touch tap, not performClick, so if the screen has disabled the Flash Mode row, nothing
        // is clicked and flashenable stays 0.
        tap(row("Flash Mode").findViewById(R.id.textView));
        assertEquals(0, (int) settings.getValue("flashenable"));
    }

    @Test
    public void silentAndPowerSavingChangeOnlyTheirOwnSetting() {
        // Scrolls to Vibrate Mode, then back up so Turn Off When Silent, the row above, is bound
        // last; its switch must change silentenable and leave flashenable at 1.
        row("Vibrate Mode");
        scrollBackUp();
        shown("Turn Off When Silent").findViewById(R.id.switch1).performClick();
        assertEquals(0, (int) settings.getValue("silentenable"));
        assertEquals(1, (int) settings.getValue("flashenable"));

        // The same check for Power Saving Mode: its click sets power_saving_mode and leaves
        // silentenable at the 0 set above.
        row("Power Saving Mode");
        scrollBackUp();
        shown("Power Saving Mode").findViewById(R.id.textView).performClick();
        assertEquals(1, (int) settings.getValue("power_saving_mode"));
        assertEquals(0, (int) settings.getValue("silentenable"));
    }

    @Test
    public void resetRestoresTheDefaults() {
        // Written straight to the database, so the reset must undo a stored 4 as well as a toggle
        // made on screen.
        settings.updatevalue("number_of_clap", 4);
        toggle("Sound Mode");
        row("Reset Settings").findViewById(R.id.textView).performClick();
        MainScreenTest.click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, (int) settings.getValue("number_of_clap"));
        assertEquals(1, (int) settings.getValue("soundenable"));
        assertEquals("Reset Completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedFileBecomesTheRingtone() {
        // The pick is answered with a result whose data is AudioFiles.pick's uri; the screen
        // stores the file's path, sets custom_ringtone to 1 and shows the file name.
        row("Ringtone").findViewById(R.id.more_ringtone).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(AudioFiles.pick("song.mp3")));
        assertEquals("/sdcard/Music/song.mp3", settings.getcustomringtone("custom_ringtone_path"));
        assertEquals(1, (int) settings.getValue("custom_ringtone"));
        assertEquals("song.mp3", ((TextView) row("Ringtone").findViewById(R.id.ringtone_name)).getText().toString());
    }
}
