/*
 * Runs the find-phone alert. When the service is created, it starts worker threads that loop a
 * ringtone, blink the camera flash and vibrate. Each worker is chosen from static flags on
 * Clap_background_service and, for flash and vibration, also from the power-saving and settings
 * databases. Every worker polls the static stop flag on Clap_Lock_screen; once that flag is set,
 * the worker releases its hardware and clears its matching *_active flag on
 * Clap_background_service, the state the threads share with that class. onStartCommand opens
 * Clap_Lock_screen in a new task, and onCreate calls stopSelf after starting the threads, which
 * keep running on their own.
 */
package com.zalsavel.to.clap.clap_find_device_service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.zalsavel.to.clap.R;
import com.zalsavel.to.clap.clap_background_service.Clap_background_service;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_power_saving_mode;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_settings;
import com.zalsavel.to.clap.clap_main_activity.Clap_Lock_screen;

public class Clap_find_device_service extends Service {
    /**
     * Held in a static field; only the pre-API-23 branch of flash_thread opens and releases it.
     */
    static Camera cam;
    /**
     * Assigned in a field initializer declared before power_db and db, so those helpers receive
     * this service as their context.
     */
    Context context = this;
    String TAG = "Clap_find_device_service:::";
    /**
     * cameraManager and cameraId are set only by flash_thread, and only on API 23 and up.
     */
    CameraManager cameraManager;
    String cameraId;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Clap_find_device_service() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Waits 100 ms, then polls stop every 200 ms and does nothing else. Its one effect is clearing
     * control_thread_active once stop is set.
     */
    Thread control_thread_for_timing =  new Thread(new Runnable() {
        @Override
        public void run() {
            SystemClock.sleep(100);
            while (!Clap_Lock_screen.stop ) {
                Log.e(TAG, "control_thread_for_timing ::::::::::::::::Startttttttttttttttttttttttttttttttt");
                SystemClock.sleep(200);
            };
            Clap_background_service.control_thread_active = false;
        }
    });

    Thread sound_play_thread = new Thread (new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp ;
            // Any customringtone value other than 1 plays the bundled raw resource; only 1 opens
            // the stored path as a Uri.
            if (Clap_background_service.customringtone != 1) {
                Log.e(TAG, "sound_play_thread::::::::::::::::DEFAULT_RINGTONE_URI"  );
                mp = MediaPlayer.create(context, R.raw.crossing_bell);
            }
            else {
                Log.e(TAG, "customrintonepath:::::::::::::::"+Clap_background_service.customrintonepath  );
                mp = MediaPlayer.create(context, Uri.parse(Clap_background_service.customrintonepath));
            }

            try {
                    // volumevalue is scaled to MediaPlayer's 0..1 range, so 100 gives 1.0f and 40
                    // gives 0.4f, and both channels get the same level.
                    mp.setVolume(Clap_background_service.volumevalue /100.0f ,Clap_background_service.volumevalue/100.0f);
                    // Instead of enabling looping, the loop checks every 500 ms and restarts the
                    // tone once it has ended, which can leave up to 500 ms of silence between
                    // plays. Any exception ends the loop and falls through to the cleanup.
                    while (!Clap_Lock_screen.stop) {
                    Log.e(TAG, "sound_play_thread::::::::::::::::Starttttttttttttttttttttttttttttttt");
                    if (!mp.isPlaying()) {
                        mp.start();
                    }
                    SystemClock.sleep(500);
                    }
            } catch (Exception ignored) {}

            // mp is null when the custom tone cannot be opened; the loop above then ends at once.
            if (mp != null) {
                if(mp.isPlaying())
                {
                    Log.e(TAG, "sound_play_thread::::::::::::::::Stooooooooooop");
                }
                // The player is stopped and released before sound_play_thread_active is cleared.
                mp.stop();
                mp.release();
            }
            Clap_background_service.sound_play_thread_active = false;
        }
    });

    Thread flash_thread = new Thread(new Runnable() {
        // Starts as true so the first pass turns the light on. Each pass then flips it, with a
        // one-second sleep between passes, giving about one second on and one second off.
        boolean on =true;
        @Override
        public void run() {

            // API 23 and up uses CameraManager torch mode, which needs no open camera. Older
            // versions open the camera and switch the flash through Camera.Parameters.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                try {
                    // Uses the first camera id the system lists.
                    cameraId = cameraManager.getCameraIdList()[0];
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                SystemClock.sleep(200);
                Log.e(TAG, "stop_ringtone_flash_vibrate_immediately flash_thread::::::::::::::::" + Clap_background_service.stop_ringtone_flash_vibrate_immediately);
                while (!Clap_Lock_screen.stop ) {
                    System.out.println("flashing...");
                    if ((on)) {
                        try {
                            cameraManager.setTorchMode(cameraId,true);
                            on= false;
                            Log.e(TAG, "flashing::::::::::::::::Startttttttttttttttttttttttttttttttt");
                        } catch (Exception e) {
                            Log.e(TAG, "flashing::::::::::::::::Start catchttttt" + e.getMessage());
                        }
                    } else {
                        try {
                            cameraManager.setTorchMode(cameraId,false);
                            on=true;
                            Log.e(TAG, "flashing::::::::::::::::Stoppppppppppppppppp");
                        } catch (Exception e) {
                            Log.e(TAG, "flashing::::::::::::::::Stop catchttttt" + e.getMessage());
                        }
                    }
                    try {
                        SystemClock.sleep(1000);
                    } catch (IllegalThreadStateException e) {
                    }

                }
                // Turns the torch off after the loop, whatever state the last toggle left it in.
                try {
                    cameraManager.setTorchMode(cameraId,false);
                } catch (Exception e) {}
                Clap_background_service.flash_thread_active  =false;
            }
            else
            {

                // Camera.open opens the first back-facing camera, and the handle stays open for
                // the whole loop.
                cam = Camera.open();
                cam.getParameters();

                SystemClock.sleep(200);

                while (!Clap_Lock_screen.stop ) {
                    System.out.println("flashing...");
                    if ((on)) {
                        try {

                            Camera.Parameters p1 = cam.getParameters();
                            p1.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            cam.setParameters(p1);
                            cam.startPreview();

                            on= false;
                            Log.e(TAG, "flashing::::::::::::::::Startttttttttttttttttttttttttttttttt");
                        } catch (Exception e) {
                            Log.e(TAG, "flashing::::::::::::::::Start catchttttt" + e.getMessage());
                        }

                    } else {
                            try {
                                Camera.Parameters p2 = cam.getParameters();
                                p2.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                cam.setParameters(p2);
                                cam.stopPreview();

                                on = true;
                                Log.e(TAG, "flashing::::::::::::::::Stoppppppppppppppppp");
                            } catch (Exception e) {
                                Log.e(TAG, "flashing::::::::::::::::Stop catchttttt" + e.getMessage());
                            }
                        }
                        try {
                            SystemClock.sleep(1000);
                        } catch (IllegalThreadStateException e) {

                        }
                    }

                    // After stop is set, this turns the flash off and releases the camera. A
                    // failure here is only logged, and the active flag below is still cleared.
                    try {
                        Log.e(TAG, "flashing::::::::::::::::tryyyyyyyyyyyyyy+++++++++++>>>>>>>");

                        Camera.Parameters p2 = cam.getParameters();
                        p2.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        cam.setParameters(p2);
                        cam.stopPreview();
                        cam.release();

                } catch (Exception e) {
                    Log.e(TAG, "flashing::::::::::::::::Stop catchttttt" + e.getMessage());
                }

                Clap_background_service.flash_thread_active  =false;
             }

        }
    });
    Thread vibrator_thread =  new Thread(new Runnable() {
        Vibrator vibrator;
        @Override
        public void run() {

            // A failure to obtain the vibrator service is ignored.
            try { vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);} catch (Exception e){}
                Log.e(TAG, "vibrator_thread stop ::::::::::::::::"+ Clap_Lock_screen .stop);
                while (!Clap_Lock_screen .stop ) {

                    // Vibrates for 500 ms on each one-second pass, so the phone buzzes for half of
                    // every second until stop is set.
                    vibrator.vibrate(500);
                    System.out.println("vibrating");

                    Log.e(TAG, "vibrating::::::::::::::::Startttttttttttttttttttttttttttttttt");
                    try {
                        SystemClock.sleep(1000);
                    } catch (IllegalThreadStateException e) {
                    }
                };
                Clap_background_service.vibrator_thread_active = false;
        }
    });
    /**
     * Both helpers are read in onCreate, and each getValue call there needs row 1 to exist in its
     * database.
     */
    Clap_dbhelper_power_saving_mode power_db = new Clap_dbhelper_power_saving_mode(context);
    Clap_dbhelper_settings db = new Clap_dbhelper_settings(context);

    /**
     * Each Thread field can be started only once, and onCreate runs once per service instance, so
     * each worker starts at most once per instance.
     */
    @Override
    public void onCreate() {
            Log.e(TAG, "stop:::::::::::::::::"+Clap_Lock_screen.stop);

            // When stop is already set, no worker is started and the service only stops itself.
            if (!Clap_Lock_screen.stop) {
                // A skipped worker has its *_active flag cleared here, the same value its thread
                // writes when it finishes, so every flag ends false whether or not its worker ran.
                if (Clap_background_service.soundenable == 1) {
                    sound_play_thread.start();
                }
                else {
                    Clap_background_service.sound_play_thread_active = false;
                }

                // The flash is skipped when power saving is on in the settings database and the
                // disable-flash value is nonzero; for example, values 1 and 1 skip it even when
                // flashenable is 1. Otherwise, flashenable equal to 1 starts flash_thread.
                if (power_db.getValue(power_db.DISABLE_FLASH) != 0 && db.getValue(db.POWER_SAVING_MODE) != 0 ) {
                    Clap_background_service.flash_thread_active  =false;
                }
                else if (Clap_background_service.flashenable == 1) {
                    flash_thread.start();
                }
                else{
                    Clap_background_service.flash_thread_active  =false;
                }
                // Applies the same rule to vibration, using the disable-vibration value and
                // vibrateenable.
                if (power_db.getValue(power_db.DISABLE_VIBRATION ) != 0 && db.getValue(db.POWER_SAVING_MODE) != 0 ) {
                    Clap_background_service.vibrator_thread_active  =false;
                }
                else if (Clap_background_service.vibrateenable == 1) {
                        vibrator_thread.start();
                    }
                else {
                    Clap_background_service.vibrator_thread_active  =false;
                }
                // Started whenever stop is not set, even if no other worker runs.
                control_thread_for_timing.start();
         }
        // Runs on every path. The workers are plain Java threads, so they keep running after the
        // service stops.
        stopSelf();
        }
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy()==========================>");
    }

    /**
     * Opens the lock-screen activity on each start request. FLAG_ACTIVITY_NEW_TASK is required to
     * start an activity from a service context, and START_STICKY asks the system to recreate the
     * service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand()==============>");

            Intent intent1 = new Intent();
            intent1.setClass(this, Clap_Lock_screen.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);

        return START_STICKY;
    }

}
