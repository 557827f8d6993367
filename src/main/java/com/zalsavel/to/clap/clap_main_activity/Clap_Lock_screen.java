/*
 * Full-screen activity shown over the lock screen, which turns the screen on and keeps it on. It
 * switches the find-phone feature off by writing fpenable 0 to the settings database, clearing
 * Clap_findphone.ActivateORDeactivate, setting the static stop flag and stopping the service held
 * in Clap_findphone's static intent. This happens when the lock button is tapped, and then
 * Clap_findphone is reopened. It also happens when the screen is paused without a tap: on API 26
 * and up at every such pause, and below that only at the first pause.
 */
package com.zalsavel.to.clap.clap_main_activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalsavel.to.clap.R;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_settings;

public class Clap_Lock_screen extends AppCompatActivity {

    /**
     * Shared static flag that other classes can read. Every switch-off path here sets it to true,
     * and nothing in this class resets it.
     */
    public static Boolean stop=false;
    Clap_dbhelper_settings mydb=new Clap_dbhelper_settings(this);
    ImageView textbtn;
    /**
     * Set once the button is tapped, so the pause that follows finish() does not run the
     * switch-off a second time.
     */
    boolean flag=false;
    /**
     * Starts at 1, and each onResume adds one. The first onResume after creation brings it to 2,
     * which is the value onPause checks for.
     */
    int resumeCount=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("Clap_Lock_screen","inside onCreate............");
        // Lets the window appear over the keyguard, dismiss a keyguard that has no password, wake
        // the screen and stay full screen while the feature is active.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.clap_lock_screen);
        getSupportActionBar().hide();

        textbtn=(ImageView)findViewById(R.id.lockOn);
        //to onn and off the on/off button
        textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set flag before anything else so the onPause caused by finish() skips both
                // switch-off blocks.
                flag=true;
                stop=true;
                mydb.updatevalue("fpenable",0);
                Clap_findphone.ActivateORDeactivate=false;
                stopService(Clap_findphone.intent_findphone_tobackgroundservice);

                textbtn.setImageResource(R.drawable.ic_deactivate_off);
                // Reopens the main find-phone screen, then finishes so this screen does not stay
                // in the back stack.
                Intent intent=new Intent(Clap_Lock_screen.this,Clap_findphone.class);
                startActivity(intent);
                finish();

            }
        });
        Log.e("Clap_Lock_screen","Clap_Lock_screen:::::::::::::::::start");
    }

    /**
     * Left empty so the back key is swallowed. The screen can only be left by the button or by
     * being paused.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Clap_Lock_screen","inside onResume..............");
        resumeCount++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Clap_Lock_screen","inside onPause...................");
        // On API 26 and up, any pause that was not caused by a tap switches the feature off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !flag) {
            stop=true;
            Log.e("Clap_Lock_screen","inside Oreo...................");
            mydb.updatevalue("fpenable",0);
            Clap_findphone.ActivateORDeactivate=false;
            stopService(Clap_findphone.intent_findphone_tobackgroundservice);
            textbtn.setImageResource(R.drawable.ic_deactivate_off);

        }
        Log.e("Clap_Lock_screen","i:::::::::::::::::"+resumeCount);
        // This only matches at the first pause. Example: create, then resume (count 2), then pause
        // switches off; a later resume (count 3) and pause skips it.
        if(resumeCount==2 &&!flag) {
            stop = true;
            mydb.updatevalue("fpenable", 0);
            Clap_findphone.ActivateORDeactivate = false;
            stopService(Clap_findphone.intent_findphone_tobackgroundservice);
            textbtn.setImageResource(R.drawable.ic_deactivate_off);
        }
    }
}
