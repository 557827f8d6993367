/*
 * Updates the countdown and result text on static TextViews held by Clap_findphone, posting each
 * change through runOnUiThread on the context field. Clap_ui_updating_thread calls show_count once
 * a second and calls show_success when a clap is found. The AsyncTask background step does nothing
 * and returns null, so the class is used only for these two methods.
 */
package com.zalsavel.to.clap.clap_sensitivity_test;

import android.content.Context;
import android.os.AsyncTask;

import com.zalsavel.to.clap.clap_main_activity.Clap_findphone;
import com.zalsavel.to.clap.clap_settings.Clap_SettingsActivity;

/**
 * AsynchronousTask that Updating UI while clap test
 */

public class Clap_sensitivity_test_ui_update extends AsyncTask {
    Context context=new Clap_SettingsActivity();

    public void show_count(final int count)
    {
        ((Clap_SettingsActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The updating thread counts from 15 down to -1. Values from 15 to 0 show the
                // seconds left, and its last pass, at -1, reports that no clap was found and
                // restores the button label.
                if(count>-1)
                {
                    Clap_findphone.textview_progress.setText("waiting for clap...."+count);
                }
                else{
                    Clap_findphone.textview_progress.setText("No Clap Found...");
                    Clap_findphone.textview_test_button.setText("TEST");
                }

            }
        });
    }
    public void show_success()
    {
        ((Clap_SettingsActivity)context).runOnUiThread
        (
            new Runnable()
            {
                @Override
                public void run()
                    {
                        // Shows the result and restores the button label so the user can run the
                        // test again.
                        Clap_findphone.textview_progress.setText("Clap Found");
                        Clap_findphone.textview_test_button.setText("TEST");
                        System.out.println(Clap_sensitivity_test_service.sensitivity);
                    }
            }
        );
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return null;
    }
}
