/*
 * Runs the main screen of a clap-to-find-phone feature. The screen's Start/Stop state follows the
 * "fpenable" value in the settings database, and the screen starts or stops
 * Clap_background_service to match. A receiver shows how many claps remain. Before listening or
 * opening settings, the screen checks RECORD_AUDIO and READ_EXTERNAL_STORAGE together and
 * remembers in a flag which button asked, so the permission result can finish that action. A
 * sensitivity dialog writes a seekbar value both to shared preferences ("sen") and, inverted, to
 * the database ("sensitivity"), then restarts the service. Static fields share the running state,
 * the service intent and dialog views with the lock screen and the test thread.
 */
package com.zalsavel.to.clap.clap_main_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.zalsavel.to.clap.R;
import com.zalsavel.to.clap.clap_background_service.Clap_background_service;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_power_saving_mode;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_settings;
import com.zalsavel.to.clap.clap_permission_resolver.clap_permission_resolver;
import com.zalsavel.to.clap.clap_sensitivity_test.Clap_ui_updating_thread;
import com.zalsavel.to.clap.clap_sensors.Clapp_listener_service;

import es.dmoral.toasty.Toasty;


/**
 * The PERMISSION_* and External_Storage_Access methods below implement clap_permission_resolver.
 * Some of them request a permission and others only check one.
 */
public class Clap_findphone extends AppCompatActivity implements clap_permission_resolver {
    String TAG = "Clap_findphone::";
    ImageView settings_button, listen_button, more;
    Typeface typeface;
    /**
     * Mirrors fpenable. Every path that starts the service sets it to true and every path that
     * stops the service sets it to false.
     */
    public static boolean ActivateORDeactivate = true;
    Clap_dbhelper_settings mydb = new Clap_dbhelper_settings(this);
    /**
     * This is the only request code that onRequestPermissionsResult acts on. Requests made with
     * codes 1, 2 and 3 get no follow-up here.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Records which button started the permission check: true for listen and false for settings.
     * After the permissions are granted, the result handler reads it to either toggle the service
     * or open settings.
     */
    boolean flag;
    /**
     * Null until onCreate builds it. The start, stop and restart paths all share this one intent.
     */
    public static Intent intent_findphone_tobackgroundservice;
    public SharedPreferences.Editor editor;
    /**
     * Kept across broadcasts so that a new count replaces the text of the toast already on screen
     * instead of queuing another toast.
     */
    public static android.widget.Toast toast;
    /**
     * Set when the seekbar moves. Nothing in this class resets it.
     */
    public static boolean sensitivity_value_changed = false;
    Context context;


    /**
     * Set to ask a running Clap_ui_updating_thread to end. The test and cancel buttons write this
     * flag.
     */
    public static boolean stop_thread;
    /**
     * Only read in this class. It chooses whether the test button shows CANCEL or TEST.
     */
    public static boolean thread_active;
    private Clap_ui_updating_thread thread;
    /**
     * Static so code outside this activity can reach the dialog's progress text and test button.
     * Each time the sensitivity dialog opens, these are reassigned to that dialog's views.
     */
    public static TextView textview_progress;
    public static Button textview_test_button;
    Clap_dbhelper_power_saving_mode power_db = new Clap_dbhelper_power_saving_mode(this);
    /**
     * Seekbar position, stored as 20 minus the database sensitivity.
     */
    int intValue;

    View layout;

    TextView msg, start_stop, setting_txt;


    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so the two calls stay
     * paired for each instance.
     */
    private BroadcastReceiver claps_left_receiver;

    SharedPreferences prefs;
    private com.facebook.ads.AdView adView;

    LinearLayout click_here;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clap_activity_findphone);

        context = this;
        settings_button = (ImageView) findViewById(R.id.settings);
        setting_txt = (TextView) findViewById(R.id.setting_txt);

        listen_button = (ImageView) findViewById(R.id.listen);

        click_here = (LinearLayout) findViewById(R.id.click_here);
        start_stop = (TextView) findViewById(R.id.start_stop);
        msg = (TextView) findViewById(R.id.msg);

        loadFacebookbannerads();


        Log.e(TAG, "::::::::::::::::::::::::::::::::");
        // Built before any start, stop or restart call below, because they all use it.
        intent_findphone_tobackgroundservice = new Intent(Clap_findphone.this, Clap_background_service.class);


        // The editor and the prefs both point to the same preferences file. The sensitivity dialog
        // writes "sen" through the editor and reads it back through prefs.
        editor = context.getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);

        //======================================Action Bar==============================================

        ActionBar actionBar = getSupportActionBar();
        @SuppressLint("InflateParams")
        View customNav = getLayoutInflater().inflate(R.layout.clap_appbartitle, null);
        @SuppressLint("ResourceType")
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView mTitle = (TextView) customNav.findViewById(R.id.actionbar_textview);
        mTitle.setText(getResources().getString(R.string.title_activity_findphone));
        actionBar.setCustomView(customNav, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // One typeface loaded from assets is applied to the title, the screen texts and, through
        // the Toasty config, to every Toasty message.
        typeface = Typeface.createFromAsset(getAssets(), "font/Geometr212 BkCn BT.ttf");
        mTitle.setTypeface(typeface);
        msg.setTypeface(typeface);
        start_stop.setTypeface(typeface);
        setting_txt.setTypeface(typeface);

        Toasty.Config.getInstance().tintIcon(false).setToastTypeface(typeface).apply();


        // Call Sensitivity code
        click_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                sensitivity();

            }
        });


        // check database is new or already exists...
        if (mydb.isNOEntry()) {
            // Default rows must exist before the getValue reads below, or those reads would find
            // no entry.
            mydb.insertDefault();
        }
        if (power_db.isNOEntry()) {
            power_db.insertDefault();
        }


        // The first pass only handles permissions and the button look. The service itself is
        // started in the second fpenable check further down.
        if (mydb.getValue("fpenable") == 1) {     // service enabled: check permissions for the enabled alert types

            if (mydb.getValue("soundenable") == 1) {

                // When sound and flash are both on, only the RECORD_AUDIO grant is checked,
                // without requesting it. The boolean result is not used here.
                if (mydb.getValue("flashenable") == 1) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        PERMISSION_FLASH_RECORD_AUDIO();
                    }

                }

                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Sound on and flash off: RECORD_AUDIO is requested if it is missing.
                    PERMISSIONSRECORD_AUDIO();
                }
            }

            // sound is off and flash is on: check for permission
            else if (mydb.getValue("flashenable") == 1) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PERMISSION_FLASH_RECORD_AUDIO();
                }
            } else {
                // Neither sound nor flash is enabled, so no permission is checked and the button
                // goes straight to its STOP state.
                listen_button.setImageResource(R.drawable.ic_start_press);
                start_stop.setText("STOP");
                start_stop.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

        } else {
            // The service is disabled, so the button shows START in gray.
            listen_button.setImageResource(R.drawable.ic_start_unpress);
            start_stop.setText("START");
            start_stop.setTextColor(getResources().getColor(R.color.gray));
        }


        listen_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the check so that, if permissions are still missing, the grant result
                // toggles the service instead of opening settings.
                flag = true;
                if (checkPermission()) {
                    ActivateORDeactivate();
                } else {
                    requestPermission();
                }

            }
        });

        settings_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // False makes a later grant open the settings screen instead of toggling the
                // service.
                flag = false;
                if (checkPermission()) {

                    settings_button.setImageResource(R.drawable.ic_setting_press);

                    setting_txt.setTextColor(getResources().getColor(R.color.colorPrimary));

                    progressbar();
                } else {
                    requestPermission();
                }


            }
        });



        // Whenever fpenable is 1, the service is started on every onCreate, whether or not the
        // permission checks above passed.
        if (mydb.getValue("fpenable") == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Requests RECORD_AUDIO if it is missing. The request is asynchronous, so a
                // first-time request returns false and the button state is set a few lines below
                // anyway.
                if (PERMISSIONSRECORD_AUDIO()) {

                    listen_button.setImageResource(R.drawable.ic_start_press);

                    start_stop.setText("STOP");
                    start_stop.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                if (mydb.getValue("soundenable") == 1) {

                    PERMISSIONSRECORD_AUDIO();
                }


                if (mydb.getValue("vibrateenable") == 1) {

                    // mService is the service's own static running flag. With vibrate on, a
                    // running service is stopped first so the start below creates it fresh.
                    if (Clap_background_service.mService) {
                        this.stopService(intent_findphone_tobackgroundservice);
                    }
                }


                this.startService(intent_findphone_tobackgroundservice);

                listen_button.setImageResource(R.drawable.ic_start_press);
                start_stop.setText("STOP");
                start_stop.setTextColor(getResources().getColor(R.color.colorPrimary));

            } else {

                // Before Android M, permissions are granted at install, so the code only restarts
                // the service.
                if (Clap_background_service.mService) {
                    this.stopService(intent_findphone_tobackgroundservice);
                }


                this.startService(intent_findphone_tobackgroundservice);

                listen_button.setImageResource(R.drawable.ic_start_press);
                start_stop.setText("STOP");
                start_stop.setTextColor(getResources().getColor(R.color.colorPrimary));

            }

        }


        // Runs on each claps-left broadcast while the activity is alive.
        claps_left_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isFinishing() && intent != null) {
                    // Update the UI.
                    int claps_left = intent.getIntExtra("test mesage", 0);
                    if (claps_left != 0) {
                        try {
                            // Used only to probe the toast. While toast is still null this call
                            // throws, and the catch creates the toast.
                            toast.getView().isShown();
                            toast.setText("Clap " + claps_left + " more time to find phone");     // reuse the existing toast

                        } catch (Exception e) {
                            toast = android.widget.Toast.makeText(getApplicationContext(), "Clap " + claps_left + " more time to find phone", android.widget.Toast.LENGTH_SHORT);    //No toast instance
                        }
                        toast.show();
                    }
                }
            }
        };
        // Listens only for the claps-left action named by Clapp_listener_service.
        this.registerReceiver(claps_left_receiver, new IntentFilter(Clapp_listener_service.CLAPS_LEFT_INTENT_ACTION));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.popup, menu);
        return true;
    }

    /**
     * Returns true for every item, including ids that no case matches.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem i) {

        switch (i.getItemId()) {

            case R.id.opt1:
                launchShareApp();
                break;
            case R.id.opt2:
                launchRateUs();
                break;
            case R.id.opt3:
                more_by_devloper();
                break;
            case R.id.opt4:
                privacy_policy();
                break;
            case R.id.help:
                help();
                break;


        }

        return true;
    }


    @Override
    protected void onDestroy() {
        // The ad view is released before the receiver is unregistered and the activity is
        // destroyed.
        if (adView != null) {
            adView.destroy();
        }
        unregisterReceiver(claps_left_receiver);
        super.onDestroy();
    }

    /**
     * Creates a 50dp Facebook banner from the string resource id, adds it to banner_container and
     * starts loading it.
     */
    void loadFacebookbannerads() {
        // Instantiate an AdView view
        adView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        adView.loadAd();

    }


    /**
     * Shares the app name and a Play Store link built from the package name. Any exception ends
     * the method silently.
     */
    private void launchShareApp() {

        try {
            String launchShare = getString(R.string.app_name);
            Intent locIntent = new Intent(Intent.ACTION_SEND);
            locIntent.setType("text/plain");
            locIntent.putExtra(Intent.EXTRA_SUBJECT, launchShare);
            locIntent.putExtra(Intent.EXTRA_TEXT, "Download" + launchShare
                    + "- https://play.google.com/store/apps/details?id="
                    + getPackageName());
            startActivity(Intent.createChooser(locIntent, "Share Application"));
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Opens the market: link for this package.
     */
    private void launchRateUs() {
        String appName = getPackageName();
        Uri uri = Uri.parse("market://details?id=" + appName);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void privacy_policy() {
        Intent i = new Intent(Clap_findphone.this, Clap_Privacy_policy.class);
        startActivity(i);
    }

    private void help() {
        Intent i = new Intent(Clap_findphone.this, Clap_Help_Activity.class);
        startActivity(i);
    }

    /**
     * Opens the developer's Play Store page using the id held in resources.
     */
    private void more_by_devloper() {
        String id = getString(R.string.developer_id);
        startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id="
                        + id)));
    }

    /**
     * Requests RECORD_AUDIO with code 1 if it is missing, then re-reads the grant. Because the
     * request answers later, a fresh request still returns false.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean PERMISSIONSRECORD_AUDIO() {
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        return (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Toggles the service using fpenable. When running, it stops everything first and then shows
     * the confirmation dialog, whose No button undoes the stop. When stopped, it enables and
     * starts the service directly. Clap_Lock_screen.stop is always set to the opposite of
     * ActivateORDeactivate.
     */
    public void ActivateORDeactivate() {
        if (mydb.getValue("fpenable") == 1) {
            Clap_Lock_screen.stop = true;

            listen_button.setImageResource(R.drawable.ic_start_unpress);

            start_stop.setText("START");
            start_stop.setTextColor(getResources().getColor(R.color.gray));
            mydb.updatevalue("fpenable", 0);
            ActivateORDeactivate = false;
            stopService(new Intent(getApplicationContext(), Clap_background_service.class));
            dilogbox();

        } else {

            Log.e(TAG, "startService::::::");
            mydb.updatevalue("fpenable", 1);
            listen_button.setImageResource(R.drawable.ic_start_press);
            start_stop.setText("STOP");
            start_stop.setTextColor(getResources().getColor(R.color.colorPrimary));
            Clap_Lock_screen.stop = false;
            ActivateORDeactivate = true;
            startService(intent_findphone_tobackgroundservice);

        }


    }


    /**
     * The dialog is not cancelable, so it closes only through Yes or No. Yes repeats the stop
     * steps already taken, and No restores fpenable to 1 and restarts the service.
     */
    public void dilogbox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Clap_findphone.this);
        builder.setMessage("Are you sure you want to stop the service?");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.e(TAG, "stopService::::::");
                        mydb.updatevalue("fpenable", 0);
                        Log.e(TAG, "fpenable" + mydb.getValue("fpenable"));
                        listen_button.setImageResource(R.drawable.ic_start_unpress);
                        start_stop.setText("START");
                        start_stop.setTextColor(getResources().getColor(R.color.gray));
                        Clap_Lock_screen.stop = true;
                        ActivateORDeactivate = false;
                        stopService(new Intent(getApplicationContext(), Clap_background_service.class));

                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int id) {
                        listen_button.setImageResource(R.drawable.ic_start_press);
                        start_stop.setText("STOP");
                        start_stop.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mydb.updatevalue("fpenable", 1);
                        Clap_Lock_screen.stop = false;
                        ActivateORDeactivate = true;
                        startService(intent_findphone_tobackgroundservice);
                        dialog.cancel();


                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Checks CAMERA. If it is missing, the method requests it with code 2 and returns false right
     * away.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean PERMISSION_FLASH() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);

            return false;
        } else {
            return true;
        }
    }

    /**
     * Loops over the array, which holds only RECORD_AUDIO, and returns false at the first
     * permission not granted. It never requests anything.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean PERMISSION_FLASH_RECORD_AUDIO() {
        String[] permission = new String[]{Manifest.permission.RECORD_AUDIO};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String str : permission) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks READ_EXTERNAL_STORAGE. If it is missing, the method requests it with code 3 and
     * returns false.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean External_Storage_Access() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Both permissions must be granted. ContextCompat reports install-time grants on versions
     * before Android M.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);

        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Both permissions are asked for in a single dialog. RECORD_AUDIO comes first, which the
        // result handler relies on.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array means the request was interrupted, so nothing runs.
                if (grantResults.length > 0) {
                    // Index 0 is RECORD_AUDIO because of the order used in requestPermission.
                    // checkPermission then confirms the storage grant as well.
                    boolean recordAudioAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (recordAudioAccepted && checkPermission()) {
                        Log.e("PhotoMainActivity", "flag" + flag);
                        if (flag) {
                            ActivateORDeactivate();
                            return;
                        }


                        // This is the settings path, with flag false. It shows the pressed look,
                        // which onResume resets when the user comes back.
                        settings_button.setImageResource(R.drawable.ic_setting_press);
                        setting_txt.setTextColor(getResources().getColor(R.color.colorPrimary));

                        startActivity(new Intent(Clap_findphone.this, Clap_SettingActivityNew.class));


                    }
                }


                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Yes runs the normal back handling and then finishAffinity, which also finishes the
        // activities below this one in the task. No passes a null listener, which just closes the
        // dialog.
        new AlertDialog.Builder(Clap_findphone.this)
                .setMessage("Are you sure you want to exit?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Clap_findphone.super.onBackPressed();
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();


    }


    @Override
    public void onResume() {
        super.onResume();

        Log.e(TAG, "OnResumeeeeeeeeeeeee");

        // Only resets the button to START. The STOP state is set by onCreate and by the toggle
        // paths, not here.
        if (mydb.getValue("fpenable") == 0) {
            listen_button.setImageResource(R.drawable.ic_start_unpress);

            start_stop.setText("START");
            start_stop.setTextColor(getResources().getColor(R.color.gray));
        }

        // Undoes the pressed settings look set before opening settings.
        settings_button.setImageResource(R.drawable.ic_setting_unpress);
        setting_txt.setTextColor(getResources().getColor(R.color.gray));

    }


    /**
     * Builds the sensitivity dialog each time it is opened, rebinding the static progress text and
     * test button to the new layout.
     */
    private void sensitivity() {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = layoutInflater.inflate(R.layout.clap_sensitivity_seekbar, null);
        textview_progress = (TextView) layout.findViewById(R.id.textView_progress);

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(layout)
                .create();


        alertDialog.show();


        final SeekBar sensitivity_seekbar = (SeekBar) layout.findViewById(R.id.seekBar);
        final TextView sen_tx;
        sen_tx = (TextView) layout.findViewById(R.id.sent_count);
        // Shows the last saved seekbar value, with 10 as the default when "sen" has never been
        // saved.
        sen_tx.setText((prefs.getInt("sen", 10)) + "Hz");
        editor.commit();
        sen_tx.setTypeface(typeface);


        // The database stores the inverse of the seekbar position. For example, a stored
        // sensitivity of 15 gives 20 - 15 = 5.
        if (mydb.getValue("sensitivity") < 20) {
            intValue = 20 - mydb.getValue("sensitivity");
        } else {
            intValue = 20 - mydb.getValue("sensitivity");
        }

        Log.e("Clap_custom_list", "sensitivity" + intValue);

        // Set before the listener is attached, so this initial position does not write to the
        // database or restart the service.
        sensitivity_seekbar.setProgress(intValue);

        thread = new Clap_ui_updating_thread(context);

        // Every move saves the raw position as "sen" and saves 20 minus the position as
        // "sensitivity", then restarts the service. For example, position 8 stores 12.
        sensitivity_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                sen_tx.setText(progress + "Hz");
                editor.putInt("sen", progress);
                editor.apply();
                sensitivity_seekbar.setProgress(progress);
                if (progress < 20) {
                    intValue = 20 - progress;

                } else {
                    intValue = 20 - progress;
                }

                mydb.updatevalue("sensitivity", intValue);
                sensitivity_value_changed = true;
                restart_background();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        textview_test_button = (Button) layout.findViewById(R.id.test_button);
        // The label reflects a test thread that may still be running from an earlier dialog.
        if (thread_active) {
            textview_test_button.setText("CANCEL");

        } else {
            textview_test_button.setText("TEST");

        }


        // Ui updating thread activation code
        textview_test_button.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // A new thread object is made on every click, because a Java thread can be started
                // only once.
                thread = new Clap_ui_updating_thread(context);
                // If a test is running, the click sets stop_thread and clears the progress text.
                // Otherwise it starts the new thread. Either way the service is restarted
                // afterwards.
                if (thread_active) {
                    stop_thread = true;
                    textview_test_button.setText("TEST");
                    textview_progress.setText("");


                } else {
                    thread.start();
                    textview_test_button.setText("CANCEL");

                }
                restart_background();
            }
        });


        TextView cancelbutton = (TextView) layout.findViewById(R.id.cancel_button);

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog also asks any test thread to stop and restarts the service.
                alertDialog.cancel();
                stop_thread = true;

                restart_background();
            }
        });
    }

    /**
     * Acts only while fpenable is 1. Stopping first forces a fresh start, because startService on
     * a running service does not recreate it.
     */
    public void restart_background() {
        if (mydb.getValue("fpenable") == 1) {
            context.stopService(intent_findphone_tobackgroundservice);
            context.startService(intent_findphone_tobackgroundservice);
        }
    }

    /**
     * Opens the settings screen. The settings button calls it only after checkPermission passes.
     */
    public void progressbar() {
        startActivity(new Intent(Clap_findphone.this, Clap_SettingActivityNew.class));
    }

    /**
     * Shows a Toasty message with the global typeface set in onCreate.
     */
    private void toastmsg(String s) {
        Toasty.normal(this, s).show();
    }


}
