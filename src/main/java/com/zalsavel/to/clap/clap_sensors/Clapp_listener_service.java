/*
 * Records 44.1 kHz mono 16-bit audio from the microphone on a worker thread and counts percussion
 * onsets until it reaches Clap_background_service.Number_clap. After each onset it broadcasts how
 * many claps are left. A 7-second timer clears a partial sequence that stalls one clap short of
 * the target. Reaching the target sets sensor_reaction to 1 and ends recording. All results and
 * stop requests pass through static fields of Clap_background_service.
 */
package com.zalsavel.to.clap.clap_sensors;

import android.app.Service;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import be.hogent.tarsos.dsp.AudioEvent;
import be.hogent.tarsos.dsp.AudioFormat;
import be.hogent.tarsos.dsp.onsets.OnsetHandler;
import be.hogent.tarsos.dsp.onsets.PercussionOnsetDetector;

import com.zalsavel.to.clap.clap_background_service.Clap_background_service;

/*
 * Listens on the mic for the configured number of claps and, once they are detected,
 * flags the background service and stops itself.
 */

public class Clapp_listener_service extends Service implements OnsetHandler {
    //Clap variables
    private boolean mIsRecording;
    private AudioFormat tarsosFormat;
    private PercussionOnsetDetector mPercussionOnsetDetector;
    private byte[] buffer;
    public static int TYPE;
    private int clap;
    /**
     * Count at which the 7-second reset timer starts, which is one less than the target, computed
     * once per instance.
     */
    int dur;
    public AudioRecord recorder;
    int SAMPLE_RATE = 44100; // Hertz
    /**
     * Action of the claps-left broadcast; receivers must register for this exact string.
     */
    public static String CLAPS_LEFT_INTENT_ACTION = "broadcast";
    String TAG=Clapp_listener_service.class.getSimpleName();
    Thread listeningThread=new Thread(new Runnable()
    {
        public void run()
        {
            Log.e(TAG,"listeningThread:::::::"+listeningThread.isAlive());
            Log.e(TAG,"stop_clapp_detecting_sensor_immediately:::::::"+ Clap_background_service.stop_clapp_detecting_sensor_immediately);
            Log.e(TAG,"mIsRecording:::::::"+mIsRecording);
            // stop_clapp_detecting_sensor_immediately lets the background service end listening
            // from outside this class.
            while (mIsRecording&&!Clap_background_service.stop_clapp_detecting_sensor_immediately)
            {
                int bufferReadResult = recorder.read(buffer, 0, buffer.length);
                AudioEvent audioEvent= new AudioEvent(tarsosFormat,bufferReadResult);
                audioEvent.setFloatBufferWithByteBuffer(buffer);
                mPercussionOnsetDetector.process(audioEvent);
            }
            recorder.stop();
            recorder.release();
            Clap_background_service.is_listening_thread_active=false;
            // The stop request is cleared after use so that the next listener instance does not
            // stop at once.
            Clap_background_service.stop_clapp_detecting_sensor_immediately=false;
            Log.e(TAG, "clapp sensor shutting down===============>" + Clap_background_service.is_listening_thread_active);
            System.out.println("clapp sensor shutting down");
            stopSelf();

        }
    });
    Runnable timing=new Runnable() {
        public void run()
        {
            try {
                // Unlike SystemClock.sleep, Thread.sleep ends early on interrupt. The exception is
                // caught and the check below still runs at once.
                Thread.sleep(7 * 1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            Log.e(TAG,"Thread_Timing:::::::"+ Thread_Timing.isAlive());
            // Example with Number_clap 3: dur is 2, so the timer starts on the second clap. If no
            // third clap comes within 7 s, the count is reset to 0. If the third clap arrives, the
            // count is 3 and no reset happens.
            if(clap==dur)
            {
                Log.e(TAG, "Thread_Timing+++++++++++++++++++++++++> Repeateeeeeeeee");
                clap=0;
            }
        }
    };
    Thread Thread_Timing=new Thread(timing);
    @Override
    public void onCreate() {
        Log.e(TAG, "clap_listener_Service onCreate method + ===============++++++++++++++++++++>");
        dur=Clap_background_service.Number_clap-1;
        mIsRecording=false;
        clap=0;
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                android.media.AudioFormat.CHANNEL_IN_MONO,
                android.media.AudioFormat.ENCODING_PCM_16BIT);

            // Each read uses a tenth of the minimum size in whole 16-bit samples, as AudioRecord
            // takes only whole frames; for example, a minimum of 4096 bytes gives 408-byte reads.
            buffer = new byte[minBufferSize / 20 * 2];
        // Below API 21 the recorder gets the full minimum buffer; otherwise it gets the smaller
        // read buffer. If the minimum size is an error code or not positive, no recorder is
        // created and listen then fails on recorder.
        if(Build.VERSION.SDK_INT<21)
            {
                if(minBufferSize != AudioRecord.ERROR_BAD_VALUE&&minBufferSize>0)
                    {
                     recorder=new AudioRecord(MediaRecorder.AudioSource.MIC,
                             SAMPLE_RATE,android.media.AudioFormat.CHANNEL_IN_MONO,android.media.AudioFormat.ENCODING_PCM_16BIT,minBufferSize);
                    }
            }
        else {

                if (minBufferSize != AudioRecord.ERROR_BAD_VALUE && minBufferSize > 0) {
                    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            SAMPLE_RATE, android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT, buffer.length);
                }
            }

            // minBufferSize/20 is the number of 16-bit samples in each read buffer. For example,
            // 4096 gives 204 samples in a 408-byte buffer, so the detector's buffer size matches
            // one read.
            mPercussionOnsetDetector=new PercussionOnsetDetector(SAMPLE_RATE,minBufferSize/20,
                    this,24,Clap_background_service.sensitivity);
        mIsRecording = true;
        listen();
        Clap_background_service.is_thread_timing_active=true;
        // The background service reads these flags to tell whether a listener is running.
        Clap_background_service.is_listening_thread_active=true;

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void handleOnset(double time, double salience) {
        Log.e(TAG, "handleOnset +++++++++++++++++++++> time == " + time + " salience == " + salience);
        Log.e(TAG, "clap upper + ===============++++++++++++++++++++>" + clap);
        clap=clap+1;
        Log.e(TAG, "clap lower + ===============++++++++++++++++++++>" + clap);
        // Example with Number_clap 2: the first clap broadcasts 1 and the second broadcasts 0. An
        // extra clap before the loop stops gives -1, which is not sent.
        int claps_left=Clap_background_service.Number_clap-clap;
        if(claps_left!=-1) {

            Intent intent = new Intent(CLAPS_LEFT_INTENT_ACTION);
            intent.putExtra("test mesage", claps_left);
            sendBroadcast(intent);

        }
            Log.e(TAG, "dur===============++++++++++++++++++++>" + dur);
            Log.e(TAG, "Thread_Timing ===============++++++++++++++++++++>" + Thread_Timing.isAlive());
            // With Number_clap 1, dur is 0, and since clap is at least 1 here, the timer never
            // starts. A Thread can be started only once, so each partial sequence gets a new one.
            if (clap == dur&&!Thread_Timing.isAlive())
            {
                try
                {
                    Thread_Timing=new Thread(timing);
                    Thread_Timing.start();
                    Log.e(TAG, "Thread_Timing===============++++++++++++++++++++> " + Thread_Timing.isAlive());
                }
                catch (IllegalThreadStateException ex1)
                {
                    Log.e(TAG, "Thread_Timing===============++++++++++++++++++++> catch " + ex1.getMessage());
                    System.out.println("illegal Thread_Timing");
                }

            }
            Log.e(TAG, "Number_clap===============+++++++++++++++++++++++>" + Clap_background_service.Number_clap);
            // Setting mIsRecording to false ends the listening loop at its next check. The loop's
            // own condition is what stops it, and the interrupt on listeningThread plays no part
            // in that check.
            if (clap == Clap_background_service.Number_clap) {



                Thread_Timing.interrupt();
                listeningThread.interrupt();
                System.out.println("sensor detected two clapp");
                Log.e(TAG, "sensor detected two clapp===============+++++++++++++++++++++++>" + clap);
                mIsRecording = false;
                Clap_background_service.clapp_sensor_active = false;
                Clap_background_service.is_listening_thread_active = false;
                // Result flag that the background service reads to react to the detected claps.
                Clap_background_service.sensor_reaction = 1;
                stopSelf();
            }
        }


    public void listen()
    {
        System.out.println("listening");
        // Recording starts before the format and the worker thread are set up, so reads have data
        // from the first pass.
        recorder.startRecording();
        Log.e(TAG, "startRecording===============>");
        // 16-bit samples, mono, signed, little-endian
        tarsosFormat = new AudioFormat(SAMPLE_RATE,16 ,
                1, true,false);
        listeningThread.start();

    }
    @Override
    public void onDestroy() {
        Log.i("ScreenOnOff", "clapp sensor is stopped");
        // Only the active flag is cleared here; the recorder is released by the worker thread when
        // its loop ends.
        Clap_background_service.clapp_sensor_active=false;

    }

}
