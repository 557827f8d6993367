/*
 * Settings screen that shows the stored options of a background service and writes every user
 * change back to a settings database, with a second database for power-saving choices and a
 * shared-preferences file that keeps only the volume and sensitivity labels. onCreate loads the
 * font, binds the views, attaches the switch listeners and then calls bydefault(), which reads the
 * stored values into the switches, the clap-count bar and the two sliders. Almost every write is
 * followed by restart_background(), which stops and starts the service when it is enabled so that
 * it runs again after the change. The sound, flash and vibrate switches keep a rule that at least
 * one of the three stays on, and reset or power-saving dialogs rewrite several values at once. A
 * banner ad is loaded on create, and an interstitial is shown after the back press if one is
 * loaded.
 */
package com.zalsavel.to.clap.clap_main_activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zalsavel.to.clap.R;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_power_saving_mode;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_settings;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class Clap_SettingActivityNew extends AppCompatActivity {

    private View layout;
    private TextView tx, clap_txt, tx1, tx2, tx3, tx4, tx5, tx6, tx8, txswt, txswt1, txswt2, txswt3, txswt4, txswt9, txswt8,genral_setting,alrt_mode ,sound_setting;
    /**
     * Settings store read and written by every listener through getValue and updatevalue, keyed by
     * strings such as "flashenable"; it is built at field initialisation with this activity as its
     * context.
     */
    private Clap_dbhelper_settings db = new Clap_dbhelper_settings(this);
    /**
     * Separate store for the power-saving dialog flags "disable_flash" and "disable_vibration";
     * reset_settings() clears it along with db.
     */
    private Clap_dbhelper_power_saving_mode power_db = new Clap_dbhelper_power_saving_mode(this);
    private Context context;
    private Typeface typeface;
    private Switch flash, vibrate, sound, silent, power_saving;
    private IndicatorSeekBar indicatorSeekBar;
    private String Tag = "Clap_SettingActivityNew";
    private InterstitialAd interstitialAd;
    private AdView adView;
    private SeekBar vol_seek, sen_seek;
    private TextView vol_count, sen_count, ringtone_text;
    private LinearLayout  more_ringtones;
    /**
     * Single editor shared by the slider listeners and reset_settings(), so pending edits from one
     * are written by the next commit or apply from another.
     */
    public SharedPreferences.Editor editor;
    SharedPreferences prefs;
    RelativeLayout sound_ly, flash_ly, vibrate_ly;
    private String reset;
    private TextView reset_seting;
    /**
     * Mirrors the last checked state of the silent switch; the click listener set inside that
     * switch's change listener shows its toast only while this is true.
     */
    boolean yes = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clap_activity_setting_new);
        context = Clap_SettingActivityNew.this;
        // Loaded before findviewbyid(), which applies it to every label; a null typeface there
        // would just fall back to the default font.
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Geometr212 BkCn BT.ttf");
            // Both ad loaders run after setContentView because the banner is added to a container
            // found in that layout.
            loadFacebookbannerads();
            loadFacebookInterstitial();


        // Order matters: views must be bound before Onclick() attaches listeners, and the
        // listeners are in place before bydefault() sets the stored states.
        findviewbyid();
        Onclick();
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.clap_appbartitle, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView custom = view.findViewById(R.id.actionbar_textview);
        custom.setText(getResources().getString(R.string.title_activity_settings));
        actionBar.setCustomView(view, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        custom.setTypeface(typeface);
        // editor and prefs are created before bydefault(), whose sensitivity() and
        // volume_adjuster() read prefs and commit through editor.
        editor = context.getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        bydefault();
    }
    void  loadFacebookbannerads()
    {
        // Builds a 50dp-high banner from the placement ID in resources and starts loading it at
        // once; no listener is set, so load failures are ignored.
        adView = new AdView(this, getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }
    void loadFacebookInterstitial()
    {
        // Create the interstitial unit with its placement ID.
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_Interstitial));

        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

    });

        interstitialAd.loadAd();
    }
    @Override
    protected void onDestroy() {
        // Both ad objects are released here; the null checks cover a destroy before the loaders
        // have run.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    void showFacebookInterstitial()
    {
        // Returns without showing anything when the ad was never created or has not finished
        // loading, so the back press never waits for an ad.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }
        // Do not show the ad if it is already invalidated.
        if (interstitialAd.isAdInvalidated()) {
            return;
        }
        // Show the ad
        interstitialAd.show();
    }
    public void Onclick() {



        // Stores the silent-mode flag as 1 or 0 and restarts the service on every change, whether
        // from the user or from setChecked in bydefault().
        silent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Replaces the switch's click listener on each change; a click still reaches this
                // listener and shows the toast only while yes is true.
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (yes)
                            displayToastAboveButton("Service will be started when device is set to silent. ");
                    }
                });
                if (isChecked) {
                    Clap_SettingActivityNew.this.yes = isChecked;
                    db.updatevalue("silentenable", 1);
                    // setChecked with the state already reported does not fire this listener
                    // again, since CompoundButton notifies only on an actual change.
                    silent.setChecked(true);
                    restart_background();
                } else {
                    Clap_SettingActivityNew.this.yes = isChecked;
                    db.updatevalue("silentenable", 0);
                    silent.setChecked(false);
                    restart_background();
                }
            }
        });

        // A click listener is used rather than a checked-change one, so the programmatic
        // setChecked calls in bydefault() and power_saver() never re-enter power_saver(); the
        // toggle is decided from the stored value, not the switch state.
        power_saving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                power_saver();

            }
        });

        // Checking stores soundenable 1; unchecking is allowed only when flash or vibrate is still
        // stored as on.
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.e(Tag, "sound_enable  iffffffffff");
                    db.updatevalue("soundenable", 1);
                    sound.setChecked(true);
                    restart_background();
                } else {
                    // The check reads flash and vibrate from the store, not from their switches,
                    // so it relies on those listeners having already written their values.
                    boolean atleast_one_option = check_for_atlest_one_alert_sound();
                    if (atleast_one_option) {
                        Log.e(Tag, "flashenable  elseeeeeee");
                        db.updatevalue("soundenable", 0);
                        sound.setChecked(false);
                        restart_background();
                    } else {
                        // Re-checking the switch fires this listener again with true, which stores
                        // soundenable 1 a second time and restarts the service. Example: flash 0,
                        // vibrate 0, user turns sound off, the check returns false and the switch
                        // springs back on with a toast.
                        sound.setChecked(true);
                        displayToastAboveButton("Select atleast one alert mode. ");
                    }
                }
            }
        });

        flash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.e(Tag, "flashenable  iffffffffff");
                    db.updatevalue("flashenable", 1);
                    flash.setChecked(true);
                    restart_background();

                } else {
                    // Same rule as sound: flash may go off only when vibrate or sound is stored as
                    // 1, otherwise the switch is forced back on and the re-fired listener stores
                    // 1.
                    boolean atleast_one_option = check_for_atlest_one_alert_flash();
                    if (atleast_one_option) {
                        Log.e(Tag, "flashenable  elseeeeeee");
                        db.updatevalue("flashenable", 0);
                        flash.setChecked(false);
                        restart_background();
                    } else {
                        flash.setChecked(true);
                        displayToastAboveButton("Select atleast one alert mode. ");
                    }
                }
            }
        });


        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.e(Tag, "flashenable  iffffffffff");
                    db.updatevalue("vibrateenable", 1);
                    vibrate.setChecked(true);
                    restart_background();

                } else {
                    // Same rule again, with vibrate allowed off only when sound or flash is stored
                    // as 1.
                    boolean atleast_one_option = check_for_atlest_one_alert_vibrate();
                    if (atleast_one_option) {
                        Log.e(Tag, "flashenable  elseeeeeee");
                        db.updatevalue("vibrateenable", 0);
                        vibrate.setChecked(false);
                        restart_background();
                    } else {
                        vibrate.setChecked(true);
                        displayToastAboveButton("Select atleast one alert mode. ");
                    }
                }
            }
        });

        // Opens a confirmation dialog; nothing is cleared until the user presses YES.
        reset_seting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(Tag, "  reset_settings()()");
                reset_settings();
            }
        });


    }

    /**
     * Loads every stored value into the controls and attaches the clap-count, slider and tone
     * listeners; it runs at create and again after a reset, replacing the previous listeners each
     * time.
     */
    public void bydefault() {
        // The clap-count bar is limited to 2 through 4, so the stored number_of_clap is written
        // only within that range from here.
        indicatorSeekBar.setMax(4);
        indicatorSeekBar.setMin(2);


        indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                Log.e("Clap_newSetting", "indicator_Progress" + seekParams.progress);
                // Each step while dragging is stored and restarts the service, so moving from 2 to
                // 4 writes 3 and then 4, restarting twice.
                db.updatevalue("number_of_clap", seekParams.progress);
                restart_background();

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        // Because Onclick() ran earlier, any switch whose state actually changes here runs its
        // listener, which writes the same value back and may restart the service; a switch already
        // in the stored state fires nothing.
        if (db.getValue("flashenable") == 1) {
            Log.e(Tag, "iff....flashenable");
            flash.setChecked(true);
        } else {
            Log.e(Tag, "else....vibrate");
            flash.setChecked(false);
        }

        if (db.getValue("vibrateenable") == 1) {
            Log.e(Tag, "ifff....vibrate" + db.getValue("vibrateenable"));
            vibrate.setChecked(true);
        } else {
            Log.e(Tag, "else....vibrate" + db.getValue("vibrateenable"));
            vibrate.setChecked(false);
        }

        if (db.getValue("soundenable") == 1) {
            Log.e(Tag, "iff....sound" + db.getValue("soundenable"));
            sound.setChecked(true);
        } else {
            Log.e(Tag, "else....sound" + db.getValue("soundenable"));
            sound.setChecked(false);
        }

        if (db.getValue("silentenable") == 1) {
            Log.e(Tag, "ifff....silentenable" + db.getValue("silentenable"));
            silent.setChecked(true);
        } else {
            Log.e(Tag, "else....silentenable" + db.getValue("silentenable"));
            silent.setChecked(false);
        }

        // Setting power_saving here causes no write, because that switch has only a click
        // listener.
        if (db.getValue("power_saving_mode") == 1) {
            Log.e(Tag, "iff....power_saving_mode" );
            power_saving.setChecked(true);
        } else {
            Log.e(Tag, "else....power_saving_mode" );
            power_saving.setChecked(false);
        }


        // A flag of 1 means a tone name is already stored; otherwise the bundled raw tone's
        // resource URI, its name and the flag are stored, so every later load takes the first
        // branch.
        if (db.getValue("custom_ringtone") == 1) {
            Log.e(Tag, "iff....getcustomringtone");
            ringtone_text.setText(db.getcustomringtone("custom_ringtone_name"));
        } else {
            String path = String.valueOf(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.crossing_bell));
            Log.e(Tag, "else....getcustomringtone");
            db.update_custom_ringtone("custom_ringtone_path", path);
            db.updatevalue("custom_ringtone", 1);
            db.update_custom_ringtone("custom_ringtone_name", "crossing_bell");
            ringtone_text.setText(db.getcustomringtone("custom_ringtone_name"));
        }


        Log.e("Clap_newSetting", "db.getValuenumbers" + db.getValue("number_of_clap"));
        indicatorSeekBar.setProgress(db.getValue("number_of_clap"));

        // Both read their labels from prefs and their positions from db, and both must run after
        // prefs and editor are set in onCreate.
        sensitivity();
        volume_adjuster();



        // Opens the tone picker and finishes this screen; the chosen name is shown when this
        // screen is created again and bydefault() reads it from the store.
        more_ringtones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Clap_SettingActivityNew.this, Clap_Select_Tone.class);
                startActivity(intent);
                finish();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first and finishes the activity, and the interstitial is
        // then shown only if it is loaded and still valid.
        super.onBackPressed();
        showFacebookInterstitial();
    }

    /**
     * Binds every view field and applies the custom font to the labels; it must run after typeface
     * is loaded and before Onclick() uses the switches.
     */
    public void findviewbyid() {
        tx = (TextView) findViewById(R.id.textView);
        tx1 = (TextView) findViewById(R.id.textView1);
        tx2 = (TextView) findViewById(R.id.textView2);
        tx3 = (TextView) findViewById(R.id.textView3);
        tx4 = (TextView) findViewById(R.id.textView4);
        tx5 = (TextView) findViewById(R.id.textView5);
        tx6 = (TextView) findViewById(R.id.textView6);
        tx8 = (TextView) findViewById(R.id.textView8);
        genral_setting = (TextView) findViewById(R.id.genral_setting);
        // genral_setting is looked up twice with the same ID; the second lookup gives the same
        // view.
        genral_setting = (TextView) findViewById(R.id.genral_setting);
        alrt_mode = (TextView) findViewById(R.id.alrte_mode);
        sound_setting = (TextView) findViewById(R.id.sound_setting);
        clap_txt = (TextView) findViewById(R.id.clap_txt);
        indicatorSeekBar = (IndicatorSeekBar) findViewById(R.id.number_clap);
        txswt = (TextView) findViewById(R.id.switchtxt);
        txswt1 = (TextView) findViewById(R.id.switchtxt1);
        txswt2 = (TextView) findViewById(R.id.switchtxt2);
        txswt3 = (TextView) findViewById(R.id.switchtxt3);
        txswt4 = (TextView) findViewById(R.id.switchtxt4);
        txswt9 = (TextView) findViewById(R.id.switchtxt9);
        txswt8 = (TextView) findViewById(R.id.switchtxt8);
        tx.setTypeface(typeface);
        clap_txt.setTypeface(typeface);
        tx1.setTypeface(typeface);
        tx2.setTypeface(typeface);
        tx3.setTypeface(typeface);
        tx4.setTypeface(typeface);
        tx5.setTypeface(typeface);
        tx6.setTypeface(typeface);
        tx8.setTypeface(typeface);
        txswt.setTypeface(typeface);
        txswt1.setTypeface(typeface);
        txswt2.setTypeface(typeface);
        txswt3.setTypeface(typeface);
        txswt4.setTypeface(typeface);
        txswt9.setTypeface(typeface);
        txswt8.setTypeface(typeface);
        sound_setting.setTypeface(typeface);
        alrt_mode.setTypeface(typeface);
        genral_setting.setTypeface(typeface);
        sound_ly = (RelativeLayout) findViewById(R.id.sound_ly);
        flash_ly = (RelativeLayout) findViewById(R.id.falsh_ly);
        vibrate_ly = (RelativeLayout) findViewById(R.id.vibrate_ly);
        silent = (Switch) findViewById(R.id.switch_silent);
        power_saving = (Switch) findViewById(R.id.power_saving);
        sound = (Switch) findViewById(R.id.sound_alert);
        flash = (Switch) findViewById(R.id.flash_alert);
        vibrate = (Switch) findViewById(R.id.vibrate_alert);
        ringtone_text = (TextView) findViewById(R.id.ringtone_name);
        reset_seting=findViewById(R.id.reset_setting);
        vol_seek = (SeekBar) findViewById(R.id.seekBar);
        sen_seek = (SeekBar) findViewById(R.id.sen_seekbar);
        vol_count = (TextView) findViewById(R.id.vol_count);
        sen_count = (TextView) findViewById(R.id.sent_count);
        more_ringtones = (LinearLayout) findViewById(R.id.more_ringtone);
        ringtone_text.setTypeface(typeface);
        reset_seting.setTypeface(typeface);
    }

    private void ringtone_picker() {
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){

            boolean is_external_storage_access = External_Storage_Access();
            if (is_external_storage_access) {
                more_ringtones.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                            boolean is_external_storage_access = External_Storage_Access();
                            if (is_external_storage_access) {
                                startActivityForResult(intent, 10);
                            }
                        }
                    }
                });
            }

        }else {

            more_ringtones.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(intent, 10);
                }
            });


        }

    }

    /**
     * Returns true when vibrate or sound is stored as 1, meaning flash may be turned off. Example:
     * vibrate 0, sound 1 gives true; both 0 gives false.
     */
    private boolean check_for_atlest_one_alert_flash() {
        if (db.getValue("vibrateenable") != 1 && db.getValue("soundenable") != 1) {
            return false;
        } else {
            Log.e(Tag, "vibrateenable | soundenable ");
            return true;
        }
    }

    /**
     * Returns true when flash or vibrate is stored as 1, meaning sound may be turned off.
     */
    private boolean check_for_atlest_one_alert_sound() {
        if (db.getValue("flashenable") != 1 && db.getValue("vibrateenable") != 1) {
            return false;
        } else {
            Log.e(Tag, "flashenable |vibrateenable ");
            return true;
        }
    }

    /**
     * Returns true when sound or flash is stored as 1, meaning vibrate may be turned off.
     */
    private boolean check_for_atlest_one_alert_vibrate() {
        if (db.getValue("soundenable") != 1 && db.getValue("flashenable") != 1) {
            return false;
        } else {
            Log.e(Tag, "soundenable | flashenable ");
            return true;
        }
    }


    private void turn_off_when_silent() {
        if (db.getValue("silentenable") == 1) {
            db.updatevalue("silentenable", 0);
            silent.setChecked(false);
            restart_background();
        } else {
            displayToastAboveButton("Service will be started when device is set to silent. ");
            db.updatevalue("silentenable", 1);
            silent.setChecked(true);
            restart_background();
        }
    }

    private void flash_enable() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (db.getValue("flashenable") == 1) {
                boolean atleast_one_option = check_for_atlest_one_alert_flash();
                if (atleast_one_option) {
                    Log.e(Tag, "flashenable  iffffffffff");
                    db.updatevalue("flashenable", 0);
                    flash.setChecked(false);
                    restart_background();
                } else {
                    flash.setChecked(true);
                    displayToastAboveButton("Select atleast one alert mode. ");
                }
            } else {
                Log.e(Tag, "flashenable  elsssssssss");
                db.updatevalue("flashenable", 1);
                flash.setChecked(true);
                restart_background();
            }

        }
        else {


            if (db.getValue("flashenable") == 1) {
                boolean atleast_one_option = check_for_atlest_one_alert_flash();
                if (atleast_one_option) {
                    Log.e(Tag, "flashenable  iffffffffff");
                    db.updatevalue("flashenable", 0);
                    flash.setChecked(false);
                    restart_background();
                } else {
                    flash.setChecked(true);
                    displayToastAboveButton("Select atleast one alert mode. ");
                }
            } else {
                Log.e(Tag, "flashenable  elsssssssss");
                db.updatevalue("flashenable", 1);
                flash.setChecked(true);
                restart_background();
            }

        }

    }


    private void vibrate_enable() {

        if (db.getValue("vibrateenable") == 1) {
            boolean atleast_one_option = check_for_atlest_one_alert_vibrate();
            if (atleast_one_option) {
                Log.e(Tag, "vibrateenable  iffffffffff");
                db.updatevalue("vibrateenable", 0);
                vibrate.setChecked(false);
                restart_background();

            } else {
                vibrate.setChecked(true);
                displayToastAboveButton("Select atleast one alert mode. ");
            }
        } else {
            Log.e(Tag, "vibrateenable  elssssssssssssssss");
            db.updatevalue("vibrateenable", 1);
            vibrate.setChecked(true);
            restart_background();
        }

    }

    private void sound_enable() {
        if (db.getValue("soundenable") == 1) {
            boolean atleast_one_option = check_for_atlest_one_alert_sound();
            if (atleast_one_option) {
                Log.e(Tag, "sound_enable  iffffffffff");
                db.updatevalue("soundenable", 0);
                sound.setChecked(false);
                restart_background();
            } else {
                sound.setChecked(true);
                displayToastAboveButton("Select atleast one alert mode. ");
            }
        } else {
            Log.e(Tag, "sound_enable  elssssssssss");
            db.updatevalue("soundenable", 1);
            sound.setChecked(true);
            restart_background();
        }


    }

    /**
     * The dialog uses the activity context, and all resetting happens in the YES handler.
     */
    private void reset_settings() {


        final AlertDialog.Builder aldia = new AlertDialog.Builder(context);
        aldia.setTitle("Confirm Reset");
        aldia.setMessage("Are you sure you want to reset settings? ");
        aldia.setIcon(R.drawable.ic_delete_black_24dp);
        aldia.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The clear is only staged on the shared editor; it reaches the preferences file
                // at the next commit or apply on it, such as the commit inside sensitivity()
                // during bydefault() below.
                editor.clear();
                // Both databases are reset before bydefault() so the controls reload from the
                // reset values; where the tone flag is no longer 1, bydefault() stores the bundled
                // tone again.
                db.reset();
                power_db.reset();
                reset = "yes";
                displayToastAboveButton("Reset completed. ");
                bydefault();
                // The service is restarted once more after bydefault(), whose own listeners may
                // already have restarted it several times.
                restart_background();

            }
        });
        aldia.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                aldia.setCancelable(true);
            }
        });
        aldia.show();
    }

    /**
     * Turning power saving on stores it and opens a dialog of per-feature options. Turning it off
     * stores 0, unchecks the switch and restarts the service.
     */
    private void power_saver() {

        // A stored 0 means power saving is off, so this branch turns it on, stores 1 and opens the
        // options dialog; any other value takes the off branch.
        if (db.getValue("power_saving_mode") == 0) {
            db.updatevalue("power_saving_mode", 1);
            power_saving.setChecked(true);
            restart_background();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.power_saving_mode, null);
            // These local checkboxes hide the flash and vibrate switch fields, which is why the
            // switches are reached through Clap_SettingActivityNew.this below.
            final CheckBox slower = (CheckBox) layout.findViewById(R.id.checkbox_slower);
            final CheckBox flash = (CheckBox) layout.findViewById(R.id.flash_checkbox);
            final CheckBox vibrate = (CheckBox) layout.findViewById(R.id.checkbox_vibrate);

            // The boxes are pre-checked from power_db before their listeners are attached, so
            // restoring their state writes nothing and restarts nothing.
            if (power_db.getValue("disable_flash")==1)
            {
                flash.setChecked(true);
            }

            if (power_db.getValue("disable_vibration")==1)
            {
                vibrate.setChecked(true);
            }


            Button ok = (Button) layout.findViewById(R.id.button_ok);
            AlertDialog.Builder aldia = new AlertDialog.Builder(context).setView(layout);
            final AlertDialog alertDialog = aldia.create();
            alertDialog.show();
            slower.setEnabled(true);
            flash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                    {
                        power_db.updatevalue("disable_flash",1);
                        // flashenable is stored as 0 directly, so the flash switch's at-least-one
                        // check is bypassed for the store.
                        db.updatevalue("flashenable", 0);
                        // As for vibrate below: the flash switch's listener keeps the
                        // at-least-one rule.
                        Clap_SettingActivityNew.this.flash.setChecked(false);
                        restart_background();
                    }else
                    {
                        power_db.updatevalue("disable_flash",0);
                        // Unchecking the box turns the flash switch back on, and that switch's
                        // listener stores flashenable 1.
                        Clap_SettingActivityNew.this.flash.setChecked(true);
                        restart_background();
                    }
                }
            });
            vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                    {
                        power_db.updatevalue("disable_vibration",1);
                        db.updatevalue("vibrateenable", 0);
                        // Turning the vibrate switch off runs its listener, which may force it
                        // back on if sound and flash are both stored as off.
                        Clap_SettingActivityNew.this.vibrate.setChecked(false);
                        restart_background();
                    }else
                    {
                        power_db.updatevalue("disable_vibration",0);
                        Clap_SettingActivityNew.this.vibrate.setChecked(true);
                        restart_background();
                    }
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog only closes here; every choice was already stored as its box
                    // changed.
                    alertDialog.cancel();
                }
            });

            // The switch is already checked and power_saving_mode was stored as 1 above, so this
            // only repeats the service restart.
            power_saving.setChecked(true);
            restart_background();
        } else {
            // Turning power saving off leaves the disable_flash and disable_vibration flags in
            // power_db, so the next time it is turned on the dialog opens with those boxes
            // checked.
            db.updatevalue("power_saving_mode", 0);
            power_saving.setChecked(false);
            restart_background();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean PERMISSIONSRECORD_AUDIO() {
        int result = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (result != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);

            return (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED);


        }
        return (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED);

    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean PERMISSION_FLASH() {
        if (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
            return false;
        } else return true;

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean External_Storage_Access() {

        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        } else return true;

    }

    /**
     * The label comes from the "vol" preference, default 100, while the slider position comes from
     * volumevalue in the settings store, so the two are kept in step only by this listener.
     */
    private void volume_adjuster() {
        int i = prefs.getInt("vol", 100);
        vol_count.setText(i + "%");
        editor.commit();
        vol_count.setTypeface(typeface);
        int vol = db.getValue("volumevalue");


        vol_seek.setProgress(vol);

        Log.e("custom_lis", "volume" + db.getValue("volumevalue"));
        vol_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i1, boolean fromUser) {
                System.out.println(i1);
                vol_count.setText(i1 + "%");
                editor.putInt("vol", i1);
                editor.apply();
                // A progress of 0 is stored as 1, so the stored volume never drops below 1 from
                // this slider. Example: progress 0 shows "0%" and stores 1, progress 40 shows
                // "40%" and stores 40.
                if (i1 == 0) {

                    Toast.makeText(context, "Volume Set To Minimum", Toast.LENGTH_SHORT).show();
                    db.updatevalue("volumevalue", i1 + 1);
                    restart_background();

                } else {
                    db.updatevalue("volumevalue", i1);


                }
                restart_background();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The label comes from the "sen" preference, default 10, and the slider position from
     * sensitivity in the settings store.
     */
    private void sensitivity() {
        int i = prefs.getInt("sen", 10);
        sen_count.setText(i + "Hz");
        editor.commit();
        sen_count.setTypeface(typeface);
        // The stored sensitivity is the slider progress mirrored around 20.
        int sensitivity;
        // Example: a stored 15 puts the slider at 5, and a stored 20 puts it at 0.
        int value = db.getValue("sensitivity");
        if (value < 20) {
            sensitivity = 20 - (value);
        } else {
            sensitivity = 20 - value;
        }

        Log.e("Clap_custom_list", "sensitivity" + sensitivity);

        sen_seek.setProgress(sensitivity);
        sen_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromuser) {
                sen_count.setText(i + "Hz");
                editor.putInt("sen", i);
                editor.apply();
                // Setting the same progress does not notify again, because SeekBar ignores an
                // unchanged value.
                sen_seek.setProgress(i);


                int sensitivity;
                // The reverse mapping: progress 5 is stored as 15 and progress 0 as 20, so a
                // larger progress stores a smaller value.
                if (i < 20) {
                    sensitivity = 20 - (i);

                } else {
                    sensitivity = 20 - i;
                }

                db.updatevalue("sensitivity", sensitivity);
                // A static flag on Clap_findphone is raised before the restart so that class can
                // tell the sensitivity has changed.
                Clap_findphone.sensitivity_value_changed=true;
                restart_background();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Acts only when fpenable is stored as 1; stopping and then starting the service with the
     * Intent held statically by Clap_findphone makes it run again with the values just written.
     * When the feature is off, changes are only stored.
     */
    private void restart_background() {
        if (db.getValue("fpenable")==1) {
            context.stopService(Clap_findphone.intent_findphone_tobackgroundservice);
            context.startService(Clap_findphone.intent_findphone_tobackgroundservice);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored; request code 10 is the audio pick started with
        // startActivityForResult.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 10) {
            Uri uri = data.getData();

            // Only the file-path DATA column is requested, and the file name shown is taken from
            // that path.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            // If the query returns no cursor, the placeholder string is stored as both path and
            // name, since File.getName of a path with no separator returns it unchanged.
            String result = "  ";
            if (!(cursor == null)) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
                cursor.close();
            }
            File f = new File(result);
            String filename = f.getName();

            db.update_custom_ringtone("custom_ringtone_path", result);
            db.updatevalue("custom_ringtone", 1);
            db.update_custom_ringtone("custom_ringtone_name", filename);
            ringtone_text.setText(filename);
            restart_background();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the camera request from PERMISSION_FLASH(); a grant stores flashenable
        // 1 without changing the flash switch, which shows the new value at the next bydefault().
        if (requestCode == 2) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                db.updatevalue("flashenable", 1);
                Log.e("onRequestPermissions", "ifffffffffffffffffffffffffff");

            }
        }
    }

    /**
     * Shows a plain Toasty toast; the name refers only to the call sites, not to where the toast
     * appears.
     */
    private void displayToastAboveButton(String message) {
       Toasty.normal(context,message).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


}
