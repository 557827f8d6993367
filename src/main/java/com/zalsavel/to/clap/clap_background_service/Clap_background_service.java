package com.zalsavel.to.clap.clap_background_service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_settings;
import com.zalsavel.to.clap.clap_find_device_service.Clap_find_device_service;
import com.zalsavel.to.clap.clap_main_activity.Clap_Lock_screen;
import com.zalsavel.to.clap.clap_sensors.Clapp_listener_service;

/**
 * Runs while clap finding is on (fpenable 1). Its watcher thread keeps Clapp_listener_service
 * listening and, once the listener has counted the claps (sensor_reaction 1), starts
 * Clap_find_device_service, which rings, flashes, vibrates and opens Clap_Lock_screen. The static
 * fields hold the settings and the state that the three services share.
 */
public class Clap_background_service extends Service {
    public static boolean mService;
    // Loaded from the settings database when the service is created.
    public static int Number_clap, sensitivity, soundenable, flashenable, vibrateenable, volumevalue, customringtone;
    public static String customrintonepath;
    public static boolean clapp_sensor_active, is_listening_thread_active, is_thread_timing_active,
            stop_clapp_detecting_sensor_immediately, control_thread_active, sound_play_thread_active,
            flash_thread_active, vibrator_thread_active, stop_ringtone_flash_vibrate_immediately, isSceenAwake;
    /**
     * Set to 1 by Clapp_listener_service when the claps are counted.
     */
    public static int sensor_reaction;
    String TAG = "Clap_background_service:::";
    Clap_dbhelper_settings db = new Clap_dbhelper_settings(this);
    int silentenable;
    /**
     * Per instance, so the watcher of a stopped instance ends even when a new one has started.
     */
    boolean watching;

    Thread watcher_thread = new Thread(new Runnable() {
        @Override
        public void run() {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            while (watching) {
                if (sensor_reaction == 1) {
                    Log.e(TAG, "claps counted, starting Clap_find_device_service");
                    sensor_reaction = 0;
                    control_thread_active = true;
                    sound_play_thread_active = true;
                    flash_thread_active = true;
                    vibrator_thread_active = true;
                    Clap_Lock_screen.stop = false;
                    startService(new Intent(Clap_background_service.this, Clap_find_device_service.class));
                }
                // With silentenable 0 no listener is started while the ringer is silent.
                else if (!clapp_sensor_active && !is_listening_thread_active && !control_thread_active
                        && (silentenable == 1 || audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)) {
                    Log.e(TAG, "starting Clapp_listener_service");
                    clapp_sensor_active = true;
                    startService(new Intent(Clap_background_service.this, Clapp_listener_service.class));
                }
                SystemClock.sleep(500);
            }
        }
    });

    @Override
    public void onCreate() {
        mService = true;
        Number_clap = db.getValue("number_of_clap");
        sensitivity = db.getValue("sensitivity");
        soundenable = db.getValue("soundenable");
        flashenable = db.getValue("flashenable");
        vibrateenable = db.getValue("vibrateenable");
        volumevalue = db.getValue("volumevalue");
        customringtone = db.getValue("custom_ringtone");
        customrintonepath = db.getcustomringtone("custom_ringtone_path");
        silentenable = db.getValue("silentenable");
        isSceenAwake = ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn();
        Log.e(TAG, "onCreate Number_clap:::" + Number_clap + " sensitivity:::" + sensitivity);
        watching = true;
        watcher_thread.start();
    }

    @Override
    public void onDestroy() {
        mService = false;
        watching = false;
        // The listener's loop ends on this flag and clears it again.
        if (is_listening_thread_active) {
            stop_clapp_detecting_sensor_immediately = true;
            stopService(new Intent(this, Clapp_listener_service.class));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
