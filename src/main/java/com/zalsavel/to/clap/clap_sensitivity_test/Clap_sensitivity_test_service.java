/*
 * Records 8 kHz mono 16-bit audio from the microphone on a worker thread and passes each buffer to
 * a percussion onset detector set up from the stored "sensitivity" value. Each detected onset
 * calls handleOnset, which counts it. The first onset starts a 7-second window that resets a lone
 * count. A second onset stores the result in Clap_custom_list.clap_found and ends recording. The
 * listening loop also depends on two static flags in Clap_findphone, thread_active and
 * sensitivity_value_changed, which Clap_ui_updating_thread sets. onCreate must build the buffer,
 * recorder and detector before listen starts the loop.
 */
package com.zalsavel.to.clap.clap_sensitivity_test;

import android.app.Service;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import be.hogent.tarsos.dsp.AudioEvent;
import be.hogent.tarsos.dsp.AudioFormat;
import be.hogent.tarsos.dsp.onsets.OnsetHandler;
import be.hogent.tarsos.dsp.onsets.PercussionOnsetDetector;

import com.zalsavel.to.clap.clap_background_service.Clap_background_service;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_settings;
import com.zalsavel.to.clap.clap_main_activity.Clap_findphone;
import com.zalsavel.to.clap.clap_settings.Clap_custom_list;

/**
 * Service used by the sensitivity test: listens on the mic for two claps within a few seconds.
 * Once they are detected it flags the result and stops itself.
 */

public class Clap_sensitivity_test_service extends Service implements OnsetHandler {
    /**
     * Static copy of the stored sensitivity, so other classes can read it without the settings
     * database; show_success prints it.
     */
    public static int sensitivity;
    private boolean mIsRecording;
    private AudioFormat tarsosFormat;
    private PercussionOnsetDetector mPercussionOnsetDetector;
    private byte[] buffer;
    /**
     * Onset count. The onset handler raises it and the timing runnable can reset it, so it is
     * touched from two threads.
     */
    private int clap;
    /**
     * Created during field initialisation with this service as context; it is first queried in
     * onCreate.
     */
    Clap_dbhelper_settings db=new Clap_dbhelper_settings(this);
    public AudioRecord recorder;
    /**
     * The minimum buffer size, the recorder, the detector and tarsosFormat all use this rate, so
     * it must be changed in one place for all of them.
     */
    final int SAMPLE_RATE = 8000; // Hertz
    String TAG=Clap_sensitivity_test_service.class.getSimpleName();
    /**
     * Loops until recording stops, thread_active goes false or sensitivity_value_changed becomes
     * true. It then stops the recorder and the service. The flag is left for Clap_ui_updating_thread,
     * which clears it once it has started the next service instance.
     */
    Thread listeningThread=new Thread(new Runnable()
    {
        public void run()
        {
            Log.e(TAG, "mIsRecording::::::::"+mIsRecording);
            Log.e(TAG, "thread_active::::::::" + Clap_findphone.thread_active);
            Log.e(TAG,"sensitivity_value_changed::::::::"+Clap_findphone.sensitivity_value_changed);
            // The three flags are read again on every pass, so any of them changing ends the loop
            // after the current buffer is processed.
            while (mIsRecording&&Clap_findphone.thread_active && !Clap_findphone.sensitivity_value_changed)
            {
                int bufferReadResult = recorder.read(buffer, 0, buffer.length);
                Log.e(TAG,"bufferReadResult::::::::"+bufferReadResult);
                AudioEvent audioEvent= new AudioEvent(tarsosFormat,bufferReadResult);
                // The raw bytes are converted to floats according to tarsosFormat, which is why
                // listen sets the format before it starts this thread.
                audioEvent.setFloatBufferWithByteBuffer(buffer);
                mPercussionOnsetDetector.process(audioEvent);
            }
            // The recorder is stopped and released here on the worker thread once the loop ends,
            // not in onDestroy.
            recorder.stop();
            recorder.release();
            stopSelf();

        }
    });
    Runnable timing=new Runnable()
    {
        public void run()
        {
            // SystemClock.sleep does not return early on interrupt; it defers the interrupt. The
            // interrupt from handleOnset therefore does not shorten this wait. Example: if the
            // first clap comes at 0 s and the next at 8 s, the count was reset at 7 s, so the
            // later clap counts as a new first clap.
            SystemClock.sleep(7000);
            // Only a lone clap is reset; once the count has reached 2 the result stands.
            if(clap==1)
            {
                clap=0;
            }
        }
    };
    Thread Thread_Timing=new Thread(timing);

    @Override
    public void onCreate() {
            mIsRecording=false;
            clap=0;
            // The buffer is exactly the minimum size in bytes, so each read asks for a full
            // minimum buffer of audio.
            int bufferSize=AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    android.media.AudioFormat.CHANNEL_IN_MONO,
                    android.media.AudioFormat.ENCODING_PCM_16BIT);
            buffer = new byte[bufferSize];
            recorder=new AudioRecord(MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE,android.media.AudioFormat.CHANNEL_IN_MONO,android.media.AudioFormat.ENCODING_PCM_16BIT,bufferSize);
            // The stored setting is read twice, once here for the detector and once for the static
            // field. Both reads must return the same value for the printed sensitivity to match
            // the one in use.
            mPercussionOnsetDetector=new PercussionOnsetDetector(SAMPLE_RATE,bufferSize/20,
                    this,24,db.getValue("sensitivity"));
            sensitivity=db.getValue("sensitivity");
            Log.e(TAG,"sensitivity::::::::"+ sensitivity);
        // This must be true before listen starts the thread; otherwise the loop exits at once and
        // the service stops itself.
        mIsRecording = true;

        listen();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service works only when started; binding is refused.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void handleOnset(double time, double salience) {
        clap++;
        Log.e(TAG, "clap:::::::::::::::" + clap);
        System.out.println("one clap goatch");
        Log.e(TAG,"Clap_background_service.isSceenAwake:::::::::::::::"+ Clap_background_service.isSceenAwake);
        // A Thread can be started only once, so each first clap gets a new reset window.
        if (clap == 1 && !Thread_Timing.isAlive()) {
            try {
                Thread_Timing=new Thread(timing);
                Thread_Timing.start();
            } catch (IllegalThreadStateException ex1) {
                System.out.println("illegal Thread_Timing");
                Log.e(TAG, "illegal Thread_Timing:::::::::::::::");
            }
        }
        // Setting mIsRecording to false ends the worker loop at its next check, and that loop then
        // releases the recorder.
        if (clap == 2) {
            Log.e(TAG, "clap third:::::::::::::::" + clap);
            Thread_Timing.interrupt();
            Log.e(TAG, "sensor detected two clapp:::::::::::::::");
            System.out.println("sensor detected two clapp");
            mIsRecording = false;
            // Clap_ui_updating_thread polls this value once a second to show the success message.
            Clap_custom_list.clap_found=1;
            Log.e(TAG, "found:::::::::::::::");
            System.out.println("found");
            stopSelf();
        }
    }
    public void listen()
    {
        Log.e(TAG, "listening:::::::::::::::");
        System.out.println("listening");
        // Recording starts before the worker thread does, so the first read already has audio to
        // return.
        recorder.startRecording();

        // 16-bit samples, mono, signed, little-endian
        tarsosFormat = new AudioFormat(SAMPLE_RATE,16 ,
                1, true,false);
        // listeningThread is created once per service instance. A second call to listen on the
        // same instance would throw IllegalThreadStateException, so a new test needs a new service
        // start.
        listeningThread.start();

    }
    @Override
    public void onDestroy() {
        // Only logs. Cleanup depends on the worker loop seeing its flags change.
        Log.e("ScreenOnOff", "clapp sensor is stopped");


    }
}
