/*
 * Runs clap finding end to end under Robolectric, with a fake flash camera, a microphone fed by
 * ClapAudio and the default settings. Under Robolectric, startService only records the intent and
 * does not create the service. So each test builds the services itself from the intents caught by
 * startedService, in the order the watcher thread starts them. Other tests create
 * Clap_find_device_service directly after alarmRaised sets the shared flags. stopAll ends the
 * alarm and the listener so that no thread outlives its test.
 */
package com.zalsavel.to.clap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;

import com.zalsavel.to.clap.clap_background_service.Clap_background_service;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_power_saving_mode;
import com.zalsavel.to.clap.clap_find_device_service.Clap_find_device_service;
import com.zalsavel.to.clap.clap_main_activity.Clap_Lock_screen;
import com.zalsavel.to.clap.clap_main_activity.Clap_findphone;
import com.zalsavel.to.clap.clap_sensors.Clapp_listener_service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Clap to find: Clap_background_service, Clapp_listener_service and Clap_find_device_service. */
public class ClapToFindTest extends AppTest {
    final CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    final Clap_dbhelper_power_saving_mode power = new Clap_dbhelper_power_saving_mode(app);
    /**
     * A one-element array so the torch callback can write to it. It is only ever OR-ed with true,
     * so it records whether the torch was turned on at any point.
     */
    final boolean[] torch = new boolean[1];
    ServiceController<Clap_background_service> background;

    @Before
    public void phone() {
        // Camera 0 reports a flash unit, which gives the flash thread a torch to switch.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(camera).addCamera("0", flash);
        camera.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                torch[0] |= enabled;
            }
        }, null);
        // Registers media info for the bundled crossing_bell tone (100 ms long, no preparation
        // delay) so that ShadowMediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.crossing_bell),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // Writes the default rows of both settings tables before each test.
        settings.insertDefault();
        power.insertDefault();
    }

    void microphone(double... claps) {
        // Produces 44100 samples per second, with a clap at each given second.
        ClapAudio mic = new ClapAudio(44100, claps);
        ShadowAudioRecord.setSourceProvider(record -> mic);
    }

    @After
    public void stopAll() {
        // Setting stop ends a running alarm, and destroying the background service ends its
        // watcher and stops the listener. The wait then keeps the listener thread from running
        // into the next test.
        Clap_Lock_screen.stop = true;
        if (background != null) background.destroy();
        until("the listener to stop", () -> !Clap_background_service.is_listening_thread_active);
    }

    /**
     * The intent may be null when the service is not started through the main screen.
     */
    void backgroundService(Intent intent) {
        background = Robolectric.buildService(Clap_background_service.class, intent).create();
    }

    void backgroundService() {
        // Turns clap finding on, the same value the main screen stores when finding is started.
        settings.updatevalue("fpenable", 1);
        backgroundService(null);
    }

    /** What the listener's broadcasts said after each clap. */
    List<Integer> clapsLeft() {
        // Reads every broadcast sent so far and takes its "test mesage" extra, or -1 where that
        // extra is missing.
        List<Integer> left = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            left.add(intent.getIntExtra("test mesage", -1));
        }
        return left;
    }

    ServiceController<Clapp_listener_service> listener() {
        // Waits for the watcher thread to start the listener, then creates the listener from that
        // intent.
        return Robolectric.buildService(Clapp_listener_service.class, startedService(Clapp_listener_service.class)).create();
    }

    @Test
    public void clapsRaiseTheAlarmUntilTheLockScreenStopsIt() {
        grantPermissions();
        microphone(0.3, 0.6);
        Clap_findphone main = Robolectric.buildActivity(Clap_findphone.class).setup().get();
        main.findViewById(R.id.listen).performClick();
        backgroundService(startedService(Clap_background_service.class));
        listener();
        until("the first clap", () -> "Clap 1 more time to find phone".equals(ShadowToast.getTextOfLatestToast()));
        // startCommand(0, 1) delivers the start, with flags 0 and start id 1, after create.
        Robolectric.buildService(Clap_find_device_service.class, startedService(Clap_find_device_service.class)).create().startCommand(0, 1);
        until("ringing, vibrating and flashing", () -> shadowOf(vibrator).isVibrating() && torch[0] && Clap_background_service.sound_play_thread_active);

        Intent lock = shadowOf(app).getNextStartedActivity();
        assertStarts(Clap_Lock_screen.class, lock);
        Robolectric.buildActivity(Clap_Lock_screen.class, lock).setup().get().findViewById(R.id.lockOn).performClick();
        until("the alarm to end", () -> !Clap_background_service.control_thread_active && !Clap_background_service.sound_play_thread_active
                && !Clap_background_service.flash_thread_active && !Clap_background_service.vibrator_thread_active);
        assertFalse(shadowOf(camera).getTorchMode("0"));
    }

    @Test
    public void silenceRaisesNoAlarm() {
        microphone();
        backgroundService();
        listener();
        // This covers about three polls of the watcher. With only the noise floor the count never
        // completes, so nothing is started except the listener, which listener() already took.
        SystemClock.sleep(1500);
        assertEquals(0, Clap_background_service.sensor_reaction);
        assertNull(shadowOf(app).getNextStartedService());
        background.destroy();
        // Both flags must clear: the listener leaves its loop and resets the stop flag that
        // onDestroy set.
        until("the listener to stop", () -> !Clap_background_service.is_listening_thread_active
                && !Clap_background_service.stop_clapp_detecting_sensor_immediately);
        assertStarts(Clapp_listener_service.class, shadowOf(app).getNextStoppedService());
    }

    @Test
    public void noListenerWhileSilentWhenSilentModeIsOff() {
        // With silentenable 0 and the ringer silent, the watcher must not start the listener.
        settings.updatevalue("silentenable", 0);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        backgroundService();
        SystemClock.sleep(1200);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void countRestartsEachTimeTheLastClapDoesNotComeWithinSevenSeconds() {
        // The gaps are 8.2 s each. That is longer than the seven seconds the count waits, so every
        // clap starts a new count and each broadcast reports one clap left of the default two.
        microphone(0.3, 8.5, 16.7);
        backgroundService();
        listener();
        until("three claps", () -> clapsLeft().size() == 3);
        assertEquals(Arrays.asList(1, 1, 1), clapsLeft());
        assertEquals(0, Clap_background_service.sensor_reaction);
    }

    @Test
    public void oneClapIsEnoughWhenSetToOne() {
        // With one clap required, the first clap completes the count: the broadcast reports 0 left
        // and the watcher starts Clap_find_device_service.
        settings.updatevalue("number_of_clap", 1);
        microphone(0.3);
        backgroundService();
        listener();
        startedService(Clap_find_device_service.class);
        assertEquals(Arrays.asList(0), clapsLeft());
    }

    /** As Clap_background_service sets them before it starts Clap_find_device_service. */
    void alarmRaised() {
        // Sound is off here; tests that need it set soundenable again afterwards.
        Clap_background_service.soundenable = 0;
        Clap_background_service.flashenable = 1;
        Clap_background_service.vibrateenable = 1;
        Clap_background_service.control_thread_active = true;
        Clap_background_service.sound_play_thread_active = true;
        Clap_background_service.flash_thread_active = true;
        Clap_background_service.vibrator_thread_active = true;
    }

    @Test
    public void powerSavingAndSoundOffLeaveTheirThreadsOut() {
        // Turns power saving on, with vibration still allowed under it.
        settings.updatevalue("power_saving_mode", 1);
        power.updatevalue("disable_vibration", 0);
        alarmRaised();
        // Only create runs. The sound and flash flags are already false when it returns, while the
        // vibrator loop still starts.
        Robolectric.buildService(Clap_find_device_service.class).create();
        assertFalse(Clap_background_service.sound_play_thread_active);
        assertFalse(Clap_background_service.flash_thread_active);
        until("vibrating", () -> shadowOf(vibrator).isVibrating());
        Clap_Lock_screen.stop = true;
        until("the alarm to end", () -> !Clap_background_service.control_thread_active && !Clap_background_service.vibrator_thread_active);
        assertFalse(torch[0]);
    }

    @Test
    public void customToneThatCannotBeOpenedLeavesTheOtherAlerts() {
        // No media info is registered for this path, so the player cannot open it. Vibration still
        // starts, and every loop flag clears after stop.
        alarmRaised();
        Clap_background_service.soundenable = 1;
        Clap_background_service.customringtone = 1;
        Clap_background_service.customrintonepath = "file:///sdcard/Music/deleted.mp3";
        Robolectric.buildService(Clap_find_device_service.class).create();
        until("vibrating", () -> shadowOf(vibrator).isVibrating());
        Clap_Lock_screen.stop = true;
        until("the alarm to end", () -> !Clap_background_service.control_thread_active && !Clap_background_service.sound_play_thread_active
                && !Clap_background_service.flash_thread_active && !Clap_background_service.vibrator_thread_active);
    }

    @Test
    public void stoppedAlarmStartsNothing() {
        // Stop is set before the service is created, so the service stops itself at once.
        Clap_Lock_screen.stop = true;
        alarmRaised();
        Clap_find_device_service service = Robolectric.buildService(Clap_find_device_service.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // 400 ms later the flags are still as alarmRaised left them, and neither the vibrator nor
        // the torch was used.
        SystemClock.sleep(400);
        assertTrue(Clap_background_service.control_thread_active && Clap_background_service.flash_thread_active
                && Clap_background_service.vibrator_thread_active);
        assertFalse(shadowOf(vibrator).isVibrating() || torch[0]);
    }
}
