/*
 * Tests Clap_Select_Tone opened as the settings screen opens it: open() clicks more_ringtone and
 * builds the tone activity from the intent that click started. The tests click the four bundled
 * tones, pick a file, deny and later grant storage reading, and press back, checking the stored
 * ringtone name and path, ShadowMediaPlayer playback and the radio buttons.
 */
package com.zalsavel.to.clap.clap_main_activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.zalsavel.to.clap.AppTest;
import com.zalsavel.to.clap.AudioFiles;
import com.zalsavel.to.clap.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The tone picker Clap_Select_Tone, opened from the settings screen. */
public class SelectToneTest extends AppTest {
    Clap_Select_Tone tone;

    @Before
    public void open() {
        grantPermissions();
        Robolectric.buildActivity(Clap_findphone.class).setup();
        Clap_SettingActivityNew settingsScreen = Robolectric.buildActivity(Clap_SettingActivityNew.class).setup().get();
        settingsScreen.findViewById(R.id.more_ringtone).performClick();
        Intent open = shadowOf(settingsScreen).getNextStartedActivity();
        assertStarts(Clap_Select_Tone.class, open);
        // Built with the very intent the click recorded.
        tone = Robolectric.buildActivity(Clap_Select_Tone.class, open).setup().get();
    }

    boolean checked(int radio) {
        return ((RadioButton) tone.findViewById(radio)).isChecked();
    }

    @Test
    public void bundledTonesAreStoredAndPlayed() {
        assertTrue(checked(R.id.first_sng));
        int[] radios = {R.id.first_sng, R.id.secound_sng, R.id.third_sng, R.id.forth_sng};
        int[] tones = {R.raw.crossing_bell, R.raw.loud_lovely, R.raw.loud_step, R.raw.police_siren};
        String[] names = {"crossing_bell", "loud_lovely", "loud_step", "police_siren"};
        // Runs from police_siren down so each click moves the check from another radio: (i + 1) %
        // 4 is the one checked before, crossing_bell at i = 3, police_siren at i = 2.
        for (int i = 3; i >= 0; i--) {
            String path = "android.resource://com.zalsavel.to.clap/" + tones[i];
            // Registered before the click so the shadow player knows this source; MediaInfo gives
            // a length of 100 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(100, 0));
            tone.findViewById(radios[i]).performClick();
            assertEquals(names[i], settings.getcustomringtone("custom_ringtone_name"));
            assertEquals(path, settings.getcustomringtone("custom_ringtone_path"));
            assertTrue(tone.mp.isPlaying());
            assertTrue(checked(radios[i]) && !checked(radios[(i + 1) % 4]));
        }
    }

    @Test
    public void fileFromThePhoneIsStoredByItsName() {
        tone.findViewById(R.id.select_frm_phone).performClick();
        Intent pick = shadowOf(tone).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result's data is AudioFiles.pick's uri; the tone is stored by path and file name,
        // and the first radio is no longer checked.
        shadowOf(tone).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(AudioFiles.pick("song.mp3")));
        assertEquals("/sdcard/Music/song.mp3", settings.getcustomringtone("custom_ringtone_path"));
        assertEquals("song.mp3", settings.getcustomringtone("custom_ringtone_name"));
        assertFalse(checked(R.id.first_sng));
    }

    @Test
    public void pickButtonWorksOnceReadingIsGrantedAfterOpening() {
        // A fresh tone screen, built without the settings intent, finds reading denied and asks
        // for it on opening.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tone = Robolectric.buildActivity(Clap_Select_Tone.class).setup().get();
        assertEquals(3, shadowOf(tone).getNextStartedActivityForResult().requestCode); // the permission prompt
        grantPermissions();
        // Reading is granted only after opening, and the button still starts ACTION_PICK.
        tone.findViewById(R.id.select_frm_phone).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(tone).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void backReturnsToTheSettingsScreen() {
        // Back starts the settings screen again and finishes this one.
        tone.onBackPressed();
        assertStarts(Clap_SettingActivityNew.class, shadowOf(tone).getNextStartedActivity());
        assertTrue(tone.isFinishing());
    }
}
