/*
 * Runs one sensitivity test countdown on its own thread. It resets the shared flags, starts the
 * test service, then polls once a second for a found clap, a stop request or a sensitivity change.
 * A sensitivity change restarts the service so it reads the new setting. At the end it shows
 * success if a clap was flagged, stops the service and clears the flags.
 */
package com.zalsavel.to.clap.clap_sensitivity_test;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.zalsavel.to.clap.clap_main_activity.Clap_findphone;
import com.zalsavel.to.clap.clap_settings.Clap_custom_list;

public class Clap_ui_updating_thread extends Thread {
    private Context context;
    /**
     * The same intent is used for every start and stop of the test service.
     */
    private Intent thread_to_sensitivity_test_service;
    String TAG=Clap_ui_updating_thread.class.getSimpleName();
    private Clap_sensitivity_test_ui_update ob=new Clap_sensitivity_test_ui_update();

    public Clap_ui_updating_thread(Context context)
    {
        this.context=context;
        thread_to_sensitivity_test_service=new Intent(context,Clap_sensitivity_test_service.class);
    }
    @Override
    public void run()
    {
        // Cleared before the service starts, so a result, a sensitivity change or a stop (CLOSE
        // raises it even when no test runs) left from before this run cannot end this countdown
        // or the service's listening loop at once.
        Clap_custom_list.clap_found=0;
        Clap_findphone.sensitivity_value_changed=false;
        Clap_findphone.stop_thread=false;
        // Raised before the service starts, because the service's listening loop runs only while
        // this flag is true.
        Clap_findphone.thread_active=true;

        context.startService(thread_to_sensitivity_test_service);
        // The loop condition i >= -1 allows up to 17 passes of about one second each: 15 down to 0
        // as a countdown, then -1 for the "No Clap Found" text.
        int i=15;
        Log.e(TAG, "i:::::::::: =============>" + i);
        Log.e(TAG, "clap_found:::::::::: =============>" + Clap_custom_list.clap_found);
        Log.e(TAG, "stop_thread:::::::::: =============>" + Clap_findphone.stop_thread);
        while(i >=-1 && Clap_custom_list.clap_found==0&&!Clap_findphone.stop_thread)
        {
            ob.show_count(i);
            SystemClock.sleep(1000);
            i--;
            // The flag is cleared only after the restart request, so the old service's listening
            // loop still sees it and exits.
            if(Clap_findphone.sensitivity_value_changed)
                   {
                        Log.e(TAG,"Clap_ui_updating_thread:::::::::: run()");
                        context.stopService(thread_to_sensitivity_test_service);
                        context.startService(thread_to_sensitivity_test_service);
                        Clap_findphone.sensitivity_value_changed=false;
                   }
        }
        // Success is shown only when the service set clap_found. Otherwise the countdown ran out
        // or stop_thread ended it.
        if(Clap_custom_list.clap_found==1)
        {
            ob.show_success();
        }
        // The service is stopped in every case. Lowering thread_active also ends its listening
        // loop if it is still running, and resetting stop_thread keeps the next test from being
        // cancelled at once.
        context.stopService(thread_to_sensitivity_test_service);
        Clap_findphone.thread_active=false;
        Clap_findphone.stop_thread=false;
    }


}
