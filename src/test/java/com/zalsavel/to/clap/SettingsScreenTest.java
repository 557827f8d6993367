/*
 * Tests Clap_SettingActivityNew after Clap_findphone has been set up: each test clicks a switch or
 * button, or sets a SeekBar's progress, then checks the stored column, the switches and the latest
 * toast. Setting progress in code still calls the seek bar's change listener, which is where the
 * screen saves the value.
 */
package com.zalsavel.to.clap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zalsavel.to.clap.clap_background_service.Clap_background_service;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_power_saving_mode;
import com.zalsavel.to.clap.clap_main_activity.Clap_SettingActivityNew;
import com.zalsavel.to.clap.clap_main_activity.Clap_findphone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen Clap_SettingActivityNew. */
public class SettingsScreenTest extends AppTest {
    final Clap_dbhelper_power_saving_mode power = new Clap_dbhelper_power_saving_mode(app);
    Clap_SettingActivityNew screen;

    @Before
    public void open() {
        Robolectric.buildActivity(Clap_findphone.class).setup();
        screen = Robolectric.buildActivity(Clap_SettingActivityNew.class).setup().get();
    }

    /**
     * Returns int so assertEquals(long, long) applies; an int literal beside an Integer would make
     * the call ambiguous.
     */
    int stored(String column) {
        return settings.getValue(column);
    }

    <T extends android.view.View> T view(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void atLeastOneAlertModeStaysOn() {
        // Sound and Flash go to 0; the Vibrate click is undone, so the switch stays checked, the
        // column stays 1 and a toast asks for one mode.
        screen.findViewById(R.id.sound_alert).performClick();
        assertEquals(0, stored("soundenable"));
        screen.findViewById(R.id.flash_alert).performClick();
        assertEquals(0, stored("flashenable"));
        Switch vibrate = view(R.id.vibrate_alert);
        vibrate.performClick();
        assertTrue(vibrate.isChecked());
        assertEquals(1, stored("vibrateenable"));
        assertEquals("Select atleast one alert mode. ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void numberOfClapsIsStoredAndRestartsDetection() {
        // fpenable is set to 1 first; the new clap count then stops Clap_background_service and
        // starts it again.
        settings.updatevalue("fpenable", 1);
        this.<SeekBar>view(R.id.number_clap).setProgress(3);
        assertEquals(3, stored("number_of_clap"));
        assertStarts(Clap_background_service.class, shadowOf(app).getNextStoppedService());
        assertStarts(Clap_background_service.class, shadowOf(app).getNextStartedService());
    }

    @Test
    public void volumeZeroIsStoredAsOne() {
        // Progress 0 is stored as 1, while the label still reads 0%.
        this.<SeekBar>view(R.id.seekBar).setProgress(0);
        assertEquals(1, stored("volumevalue"));
        assertEquals("0%", this.<TextView>view(R.id.vol_count).getText().toString());
    }

    @Test
    public void silentSwitchTurnsListeningWhileSilentOffAndOn() {
        Switch silent = view(R.id.switch_silent);
        // The switch starts on: the first click stores 0, the second stores 1 and shows the toast.
        silent.performClick();
        assertEquals(0, stored("silentenable"));
        silent.performClick();
        assertEquals(1, stored("silentenable"));
        assertEquals("Service will be started when device is set to silent. ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void powerSavingDialogDisablesFlashAndVibration() {
        // Sets power_saving_mode to 1 and opens a dialog with both boxes checked; each box is
        // clicked off and back on, and once checked again it writes 1 to its disable column and
        // turns the matching alert mode and switch off.
        screen.findViewById(R.id.power_saving).performClick();
        assertEquals(1, stored("power_saving_mode"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox flash = dialog.findViewById(R.id.flash_checkbox), vibrate = dialog.findViewById(R.id.checkbox_vibrate);
        assertTrue(flash.isChecked() && vibrate.isChecked());
        flash.performClick();
        assertEquals(0, (int) power.getValue("disable_flash"));
        flash.performClick();
        assertEquals(1, (int) power.getValue("disable_flash"));
        assertEquals(0, stored("flashenable"));
        assertFalse(this.<Switch>view(R.id.flash_alert).isChecked());
        vibrate.performClick();
        vibrate.performClick();
        assertEquals(1, (int) power.getValue("disable_vibration"));
        assertEquals(0, stored("vibrateenable"));
        assertFalse(this.<Switch>view(R.id.vibrate_alert).isChecked());
    }

    @Test
    public void resetRestoresTheDefaults() {
        // Progress 4 is saved by the listener, so the reset has a stored change to undo along with
        // Sound turned off.
        this.<SeekBar>view(R.id.number_clap).setProgress(4);
        screen.findViewById(R.id.sound_alert).performClick();
        screen.findViewById(R.id.reset_setting).performClick();
        MainScreenTest.click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, stored("number_of_clap"));
        assertEquals(1, stored("soundenable"));
        assertTrue(this.<Switch>view(R.id.sound_alert).isChecked());
        assertEquals("Reset completed. ", ShadowToast.getTextOfLatestToast());
    }
}
